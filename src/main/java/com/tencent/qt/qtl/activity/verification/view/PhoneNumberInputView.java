/*
 * Inflates a phone field with a send-code button and relays both to callbacks its owner sets
 * later. The text watcher reports the number whenever the field holds 11 characters. A tap passes
 * through three steps in order: the delegate listener, VerificationManager.checkPhoneNum, then
 * VerificationManager.sendCode with the current bind flag. The outcome goes to the send callback.
 * Every callback may be null and is checked at the moment it is used.
 */
package com.tencent.qt.qtl.activity.verification.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qt.qtl.activity.verification.BindPhoneFlag;
import com.tencent.qt.qtl.activity.verification.buss.VerificationManager;
import com.tencent.sms.verify.R;

/**
 * A phone number field with its "send code" button: a complete number is reported to the
 * number callback; the button sends a code to the number and reports it to the send callback.
 */
public class PhoneNumberInputView extends LinearLayout {

    /** Asked first when the send button is tapped; true stops the sending. */
    public interface OnVerifyClickDelegateListener {
        boolean onVerifyClick(String phoneNumber);
    }

    private final EditText phoneNumberView;
    private final TextView sendCodeView;
    private VerificationManager.PhoneNumberCallback phoneNumberCallback;
    private VerificationManager.SendCodeCallback sendCodeCallback;
    private OnVerifyClickDelegateListener verifyClickDelegateListener;
    /**
     * sendCode reads this flag at tap time, so setBindPhoneFlag must be called before the tap to
     * send for a change instead of a binding.
     */
    private BindPhoneFlag bindPhoneFlag = BindPhoneFlag.BINDING;

    public PhoneNumberInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_phone_number_input, this, true);
        phoneNumberView = findViewById(R.id.et_phone_num);
        sendCodeView = findViewById(R.id.tv_get_verification_code);
        phoneNumberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires with true on each edit that leaves exactly 11 characters, digits or not,
                // and also when setPhoneNumber sets such a number; shortening the text reports
                // nothing.
                if (phoneNumberCallback != null && s.length() == 11) {
                    phoneNumberCallback.onPhoneNumberInput(true, s.toString());
                }
            }
        });
        sendCodeView.setOnClickListener(v -> sendCode());
    }

    private void sendCode() {
        String phoneNumber = getPhoneNumber();
        // A delegate returning true takes over the tap: neither the digit check nor the send runs.
        if (verifyClickDelegateListener != null && verifyClickDelegateListener.onVerifyClick(phoneNumber)) {
            return;
        }
        // checkPhoneNum toasts and returns false unless the text is exactly 11 digits, so a
        // 10-digit entry such as 1380013800 stops here.
        if (!VerificationManager.getInstance().checkPhoneNum(getContext(), phoneNumber)) {
            return;
        }
        // The manager answers on the main thread; sendCodeCallback is read then, not at tap time,
        // so a callback replaced meanwhile gets the result.
        VerificationManager.getInstance().sendCode(phoneNumber, bindPhoneFlag, (success, message) -> {
            if (sendCodeCallback != null) {
                sendCodeCallback.onSendResult(success, message);
            }
        });
    }

    public void setCallback(VerificationManager.PhoneNumberCallback callback) {
        phoneNumberCallback = callback;
    }

    /**
     * Overloaded by callback type, so passing a bare null needs a cast to choose one.
     */
    public void setCallback(VerificationManager.SendCodeCallback callback) {
        sendCodeCallback = callback;
    }

    public void setOnVerifyClickDelegateListener(OnVerifyClickDelegateListener listener) {
        verifyClickDelegateListener = listener;
    }

    public void setBindPhoneFlag(BindPhoneFlag flag) {
        bindPhoneFlag = flag;
    }

    public String getPhoneNumber() {
        return phoneNumberView.getText().toString();
    }

    /** Shows the number; editable says whether it may still be changed. */
    public void setPhoneNumber(String phoneNumber, boolean editable) {
        phoneNumberView.setText(phoneNumber);
        // Only the text field is disabled; the send button stays tappable and still sends to the
        // number shown.
        setInputEnabled(editable);
    }

    public void setInputEnabled(boolean enabled) {
        phoneNumberView.setEnabled(enabled);
    }

    /** Whether the number field takes the focus now. */
    public void setAutoFocus(boolean autoFocus) {
        if (autoFocus) {
            phoneNumberView.requestFocus();
        } else {
            phoneNumberView.clearFocus();
        }
    }

    public TextView getPhoneNumberView() {
        return phoneNumberView;
    }
}
