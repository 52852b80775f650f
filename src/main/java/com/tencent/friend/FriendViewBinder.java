package com.tencent.friend;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;
import java.util.function.Function;

/** The rows of the friend lists: a friend row, a game friend row (each with its holder as tag), and keyword marks. */
public class FriendViewBinder {

    /** The recycled row when it is a friend row, else a new one. */
    public static View createPlayerItem(Context context, View convertView, ViewGroup parent) {
        return createItem(context, convertView, parent, FriendPlayerHolder.class, R.layout.friend_player_item, FriendPlayerHolder::new);
    }

    /** The recycled row when it is a game friend row, else a new one. */
    public static View createGameItem(Context context, View convertView, ViewGroup parent) {
        return createItem(context, convertView, parent, FriendGameHolder.class, R.layout.friend_game_item, FriendGameHolder::new);
    }

    /** The recycled row when its tag is a holder of the type, else a new row of the layout with a new holder as tag. */
    private static View createItem(Context context, View convertView, ViewGroup parent, Class<? extends FriendHolder> type,
                                   int layout, Function<View, FriendHolder> newHolder) {
        if (convertView != null && type.isInstance(convertView.getTag())) {
            return convertView;
        }
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        view.setTag(newHolder.apply(view));
        return view;
    }

    /** Shows the text with the first match of the keyword (ignoring case) in the highlight colour. */
    public static void highlightKeyword(TextView view, String text, String keyword) {
        if (text == null) {
            text = "";
        }
        int pos = TextUtils.isEmpty(keyword) ? -1
                : text.toLowerCase(Locale.getDefault()).indexOf(keyword.toLowerCase(Locale.getDefault()));
        if (pos < 0) {
            view.setText(text);
            return;
        }
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        span.setSpan(new ForegroundColorSpan(view.getResources().getColor(R.color.VAL_C0)), pos, pos + keyword.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }
}
