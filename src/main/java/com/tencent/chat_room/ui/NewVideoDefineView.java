package com.tencent.chat_room.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * The definition picker of a video: a popup by the anchor with one text per definition, each
 * drawn by bindItem; a tap hands the definition to the listener and closes the popup.
 */
public abstract class NewVideoDefineView<T> extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(Object data);
    }

    public NewVideoDefineView(View anchor, List<T> items, final OnItemClickListener listener) {
        super(new LinearLayout(anchor.getContext()), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Context context = anchor.getContext();
        LinearLayout list = (LinearLayout) getContentView();
        list.setOrientation(LinearLayout.VERTICAL);
        if (items == null) {
            return;
        }
        for (final T item : items) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(0xFFFFFFFF);
            bindItem(item, text);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
            list.addView(text);
        }
    }

    public abstract void bindItem(T data, TextView definitionItem);
}
