package com.tencent.chat_room.ui;

import android.view.View;
import android.widget.TextView;

import com.tencent.chat_room.R;

/** The "new messages" tip over the room's message list: shows the count, a tap runs the listener. */
public class NewMsgTipController {
    private final TextView tipView;

    public NewMsgTipController(View tipView, View.OnClickListener listener) {
        this.tipView = (TextView) tipView;
        tipView.setOnClickListener(listener);
    }

    /** Shows the count of new messages; none hides the tip. */
    public void update(int newMsgCount) {
        if (newMsgCount <= 0) {
            hide();
            return;
        }
        tipView.setText(tipView.getContext().getString(R.string.media8_chat_room_new_msg, newMsgCount));
        tipView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        tipView.setVisibility(View.GONE);
    }
}
