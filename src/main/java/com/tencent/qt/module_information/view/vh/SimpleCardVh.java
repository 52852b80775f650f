/*
 * Shows a SimpleInfoEntity card as three texts: the HEADER's prefix text in the title, its suffix
 * text in the "more" tag, and the body's lines in the content. onBindData reads the header and
 * body, and bodyText with lineOf turns the body into text. Layouts that lack one of these views
 * just skip it.
 */
package com.tencent.qt.module_information.view.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.info.data.entity.CommEntranceItemEntity;
import com.tencent.info.data.entity.MultiChatRoomEntity;
import com.tencent.info.data.entity.NormalFeedNewsBody;
import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.qt.module_information.R;
import com.tencent.qt.qtl.mvvm.MvvmViewHolder;

import java.util.List;
import java.util.Map;

/**
 * Holder of the generic card layout: the header title in the title row and one line per entry
 * of the body (its title or name).
 */
public class SimpleCardVh<T extends SimpleInfoEntity> extends MvvmViewHolder<T> {

    public SimpleCardVh(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBindData(T data, int position) {
        // A null entity or a header of any other type leaves header null, so the title and "more"
        // texts are cleared to null rather than keeping a recycled view's old text.
        Object header = data != null ? data.getFeedHeader() : null;
        TextView title = findView(R.id.title);
        if (title != null) {
            title.setText(header instanceof SimpleInfoEntity.HEADER ? ((SimpleInfoEntity.HEADER) header).prefixText : null);
        }
        TextView more = findView(R.id.more_tag);
        if (more != null) {
            more.setText(header instanceof SimpleInfoEntity.HEADER ? ((SimpleInfoEntity.HEADER) header).suffixText : null);
        }
        // The body can be a list or a single object; bodyText handles both.
        TextView content = findView(R.id.content);
        if (content != null) {
            content.setText(bodyText(data != null ? data.getFeedBody() : null));
        }
    }

    /** One line per entry of a list body, or the body's own title. */
    public static String bodyText(Object body) {
        // A list body gives one line per entry, in list order; null entries and entries with no
        // usable text are skipped. Example: [news "A", null, entrance "B"] gives "A\nB". An empty
        // list gives "".
        if (body instanceof List) {
            StringBuilder sb = new StringBuilder();
            for (Object o : (List<?>) body) {
                String line = lineOf(o);
                if (!TextUtils.isEmpty(line)) {
                    // The newline goes only before the second and later kept lines, so the text
                    // never starts or ends with a line break.
                    sb.append(sb.length() > 0 ? "\n" : "").append(line);
                }
            }
            return sb.toString();
        }
        // A body that is not a list gives its single line, or null when lineOf finds no text.
        return lineOf(body);
    }

    /**
     * The checks run in a fixed order, and the first type that matches decides the text. An object
     * of any other type gives null, which bodyText then drops.
     */
    private static String lineOf(Object o) {
        if (o instanceof NormalFeedNewsBody) {
            CharSequence t = ((NormalFeedNewsBody) o).getTitle();
            return t != null ? t.toString() : null;
        }
        if (o instanceof CommEntranceItemEntity) {
            return ((CommEntranceItemEntity) o).name;
        }
        // A chat room whose commonInfo is null falls through to the later checks and ends at null.
        if (o instanceof MultiChatRoomEntity && ((MultiChatRoomEntity) o).commonInfo != null) {
            return ((MultiChatRoomEntity) o).commonInfo.title;
        }
        // A map entry uses its "title" value through String.valueOf, so a non-string value such as
        // 5 shows as "5". A missing or null value gives null.
        if (o instanceof Map && ((Map<?, ?>) o).get("title") != null) {
            return String.valueOf(((Map<?, ?>) o).get("title"));
        }
        return null;
    }
}
