/*
 * Lists the names of the user's message icons in a plain vertical list, read from MsgIconSlice's
 * cache when the view is made.
 */
package com.tencent.chat_room.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tencent.chat_room.bean.MsgIconsBean;
import com.tencent.chat_room.proto.MsgIconWrapperBean;
import com.tencent.chat_room.slices.MsgIconSlice;

/** The user's message icons, as last fetched for the room, one a row. */
public class ChatMgsIconDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // The cache is read once per view creation, so icons fetched later show only when the
        // dialog is opened again; with nothing cached, the list is empty.
        MsgIconWrapperBean wrapper = MsgIconSlice.MsgIconCache.getCachedWrapper();
        if (wrapper != null) {
            for (MsgIconsBean icon : wrapper.getList()) {
                TextView row = new TextView(inflater.getContext());
                // setPadding takes pixels, not dp.
                row.setPadding(32, 16, 32, 16);
                row.setText(icon.getName());
                list.addView(row);
            }
        }
        return list;
    }
}
