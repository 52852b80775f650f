package com.tencent.chat_room.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import com.tencent.chat_room.R;

/** The live page's "more" menu, a panel at the bottom of the screen. */
public class MoreMenuPanel extends Dialog {

    public MoreMenuPanel(Context context) {
        super(context);
        setContentView(R.layout.chat_room_more_menu_panel);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
