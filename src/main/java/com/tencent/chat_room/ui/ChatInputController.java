package com.tencent.chat_room.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.tencent.chat.bean.GroupChatMsg;
import com.tencent.chat_room.R;
import com.tencent.chat_room.bean.MsgIconsBean;
import com.tencent.chat_room.event.SendMessageEvent;
import com.tencent.chat_room.manager.ChatRoomManager;
import com.tencent.kit.eventcenter.EventCenter;

import java.util.Collections;
import java.util.List;

/**
 * The room's message input: a text box with a send button, the word bullets (suggested messages,
 * a tap sends one) and the user's message icon. A sent message goes to the room's message list
 * and out as a {@link SendMessageEvent}; the listener gets the result (0) and the text.
 */
public class ChatInputController {

    public interface OnSendMsgListener {
        void onSendMsgResult(int result, String errMsg, String cId);
    }

    public interface OnIconClickListener {
        void onIconClick();
    }

    private final Activity activity;
    private View panel;
    private EditText input;
    private LinearLayout bulletList;
    private View iconView;
    private String hint;
    private String lastSent;
    private int keyboardHeight;
    private OnSendMsgListener sendListener;
    private OnIconClickListener iconClickListener;

    public ChatInputController(Activity activity) {
        this.activity = activity;
    }

    public void setHint(String hint) {
        this.hint = hint;
        if (input != null) {
            input.setHint(hint);
        }
    }

    public void setOnSendMsgListener(OnSendMsgListener listener) {
        this.sendListener = listener;
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        this.iconClickListener = listener;
    }

    public void attachTo(ViewGroup container) {
        panel = LayoutInflater.from(activity).inflate(R.layout.chat_room_input_panel, container, false);
        container.addView(panel);
        input = panel.findViewById(R.id.chat_room_input);
        bulletList = panel.findViewById(R.id.chat_room_bullet_list);
        iconView = panel.findViewById(R.id.chat_room_msg_icon);
        input.setHint(hint);
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                send(input.getText().toString());
                return true;
            }
            return false;
        });
        panel.findViewById(R.id.chat_room_send).setOnClickListener(v -> send(input.getText().toString()));
        iconView.setOnClickListener(v -> {
            if (iconClickListener != null) {
                iconClickListener.onIconClick();
            }
        });
    }

    /** Empty text is not sent; the box is emptied when its text is the one sent (a tapped bullet leaves it). */
    private void send(String text) {
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        lastSent = text;
        if (input != null && text.equals(input.getText().toString())) {
            input.setText("");
        }
        GroupChatMsg msg = new GroupChatMsg();
        msg.text = text;
        ChatRoomManager.getInstance().onMessagesReceived(Collections.singletonList(msg));
        EventCenter.getInstance().post(new SendMessageEvent(text));
        if (sendListener != null) {
            sendListener.onSendMsgResult(0, null, text);
        }
    }

    /** A failed message goes back into the box, to be sent again. */
    public void onSendFailed(String matchName) {
        if (input != null && lastSent != null) {
            input.setText(lastSent);
        }
    }

    /** Whether the user is typing (the box has the focus). */
    public boolean isShowing() {
        return input != null && input.hasFocus();
    }

    public void dismissInput() {
        if (input != null) {
            input.clearFocus();
            KeyboardUtils.hideSoftInput(input);
        }
        setBulletVisible(false);
    }

    public void onKeyboardHide() {
        if (input != null) {
            input.clearFocus();
        }
    }

    public void setKeyboardHeight(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
    }

    /** The word bullets of the room; each is sent with a tap. */
    public void setBullets(List<String> bullets, String chatId) {
        if (bulletList == null) {
            return;
        }
        bulletList.removeAllViews();
        if (bullets == null) {
            return;
        }
        for (String bullet : bullets) {
            TextView view = new TextView(activity);
            view.setPadding(16, 8, 16, 8);
            view.setText(bullet);
            view.setOnClickListener(v -> send(bullet));
            bulletList.addView(view);
        }
    }

    /** Shows the bullets over the keyboard; there is nothing to show without bullets. */
    public void setBulletVisible(boolean visible) {
        if (bulletList != null) {
            bulletList.setVisibility(visible && bulletList.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** The icon button shows while icons are on and the user has one. */
    public void updateMsgIcons(boolean enabled, MsgIconsBean icon) {
        if (iconView != null) {
            iconView.setVisibility(enabled && icon != null ? View.VISIBLE : View.GONE);
        }
    }

    public void release() {
        sendListener = null;
        iconClickListener = null;
    }
}
