/*
 * A chat input bar that inflates an edit text and a send button, pairs the edit text with a
 * FaceKeyboardPresenter for a face panel, and enables the send button only while there is text. On
 * click it hands the text to an OnSendListener. initViews must run before setupInput and
 * setOnSendListener, because both use the views it looks up. Only the one-argument constructor
 * calls setupInput, so only views built that way get the presenter and the text watcher.
 */
package com.tencent.chat;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.NetworkUtils;
import com.tencent.face.presenter.FaceKeyboardPresenter;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.toast.ToastUtil;

public class FullScreenChatInputView extends LinearLayout {


    public Button sendButton;

    private EditText editText;
    protected Context context;
    /**
     * onSend returns true when the input should be cleared, and false to keep the text for another
     * try.
     */
    public interface OnSendListener {
        /**
         * 用户点击发送
         * @param text 输入框输入的内容
         */
        boolean onSend(String text);
    }

    public FullScreenChatInputView(Context context) {
        super(context);
        this.context =context;
        initViews(context);
        setupInput();
    }

    public FullScreenChatInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * This looks up editText and sendButton, and every other method here reads those fields.
     */
    public void initViews(Context context) {
        View.inflate(context, R.layout.chat_input_view_for_full_screen, this);
        editText = (EditText) findViewById(R.id.et_input_content);
        sendButton = (Button) findViewById(R.id.btn_send);

    }


    public FaceKeyboardPresenter getFaceKeyboardPresenter() {
        return faceKeyboardPresenter;
    }

    public FaceKeyboardPresenter faceKeyboardPresenter;

    private void setupInput() {
        faceKeyboardPresenter = new FaceKeyboardPresenter(
                (CheckedTextView) findViewById(R.id.input_mode_check_box),
                (ViewGroup) findViewById(R.id.chat_faces));
        faceKeyboardPresenter.bindEditText(editText);
        // The button starts disabled because the field starts empty; the watcher below re-enables
        // it.
        sendButton.setEnabled(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as non-empty here, so the click handler checks
                // trimmed text again.
                boolean isEmpty = TextUtils.isEmpty(s);
                sendButton.setEnabled(!isEmpty);
            }
        });
    }

    public void setOnSendListener(final OnSendListener onSendListener) {
        sendButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // When offline, the click only shows a toast and leaves the typed text in place.
                if (!NetworkUtils.isConnected()) {
                    ToastUtil.show(getContext().getString(R.string.network_invalid_msg));
                    return;
                }

                String content = editText.getText().toString();

                // Newlines become spaces before sending, so "a\nb" is sent as "a b".
                content = content.replace("\n", " ");

                // With a null listener, a click does nothing after the network check.
                if (onSendListener != null) {
                      // This catches whitespace-only input such as "  ", which the watcher still
                      // treats as enabled.
                      if(TextUtils.isEmpty(content.trim())){
                        ToastUtil.show("内容不能为空");
                        return;
                    }
                    // The field is cleared only on a true return, so a rejected send keeps what
                    // the user typed.
                    if (onSendListener.onSend(content)) {
                        editText.setText("");
                    }
                }
            }
        });
    }

    /**
     * 设置预输入的内容
     */
    public void setDefaultInputText(String defaultInputText) {
        editText.setText(defaultInputText);
        // A null default gives length 0 instead of throwing, and the cursor is placed at the end
        // of the text.
        int length = defaultInputText==null?0:defaultInputText.length();
        editText.setSelection(length);
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    /**
     * Returns true when it used the back press to close an open face panel, so the caller should
     * not handle it further.
     */
    public boolean handleBackPressed() {
        if (faceKeyboardPresenter.isPanelShowing()) {
            faceKeyboardPresenter.hidePanel();
            return true;
        }

        return false;
    }

    public EditText getEditText() {
        return editText;
    }

    private boolean visible =true;

    public void setSystemFaceState(boolean isOpen) {
        // The presenter exists only after setupInput, so this call is ignored on views without it.
        if (faceKeyboardPresenter == null) {
            return;
        }
        if(isOpen){
            faceKeyboardPresenter.openSystemFace();
        }else{
            faceKeyboardPresenter.closeSystemFace();
        }
    }
}
