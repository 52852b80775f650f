/*
 * Runs the screen for replacing the bound phone number with a new one. The phone input view sends
 * the SMS code, and its callback records the number the code went to in newPhoneNum and unlocks
 * the code field. The submit click checks, in order, the agreement box, that the number still
 * matches newPhoneNum, the number itself, the code length and the submitting flag. Only then does
 * it post ChangePhoneNumProtocol. showChangeResult is reached from both protocol callbacks. On
 * success it stores the number in VerificationManager, posts an EventBus event and returns the
 * number to the host activity before finishing it.
 */
package com.tencent.qt.qtl.activity.verification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.container.app.AppConfig;
import com.tencent.container.app.AppContext;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback;
import com.tencent.qt.qtl.activity.verification.buss.VerificationManager;
import com.tencent.qt.qtl.activity.verification.protocol.Agreements;
import com.tencent.qt.qtl.activity.verification.protocol.ChangePhoneNumProtocol;
import com.tencent.qt.qtl.activity.verification.protocol.ChangePhoneNumResult;
import com.tencent.qt.qtl.activity.verification.view.PhoneNumberInputView;
import com.tencent.sms.verify.R;
import com.blankj.utilcode.util.StringUtils;
import com.tencent.wgx.utils.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改绑定手机号的页面
 */
public class ChangeBoundPhoneNumFragment extends FragmentEx {

    private PhoneNumberInputView phoneNumberInput;
    private EditText verifyCodeInput;
    private TextView sendCodeView;
    private View clearCodeButton;
    private CheckedTextView agreementCheck;
    private String newPhoneNum;
    /**
     * Public so the host can supply the current number; it feeds both the same-number check and
     * the protocol request, and a null value skips the same-number check.
     */
    public String oldPhoneNum;
    /**
     * Set just before the request is posted and cleared in both onSuccess and onFail, so a second
     * tap while a request is in flight only shows a toast.
     */
    boolean submitting = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_bind_phone, container, false);
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        phoneNumberInput = (PhoneNumberInputView)contentView.findViewById(R.id.view_input_content);
        verifyCodeInput = (EditText)contentView.findViewById(R.id.et_verifiactio_code);
        clearCodeButton = contentView.findViewById(R.id.iv_verifiactio_code_del);
        sendCodeView = (TextView)contentView.findViewById(R.id.tv_send_check_code);
        agreementCheck = (CheckedTextView)contentView.findViewById(R.id.bind_agreement);
        // Both stay disabled until a code has been sent: the send callback enables the code field,
        // and the text watcher enables the button once six characters are typed.
        verifyCodeInput.setEnabled(false);
        sendCodeView.setEnabled(false);
        phoneNumberInput.setAutoFocus(false);
        phoneNumberInput.setBindPhoneFlag(BindPhoneFlag.CHANGE);
        phoneNumberInput.setCallback(new VerificationManager.SendCodeCallback() {
            @Override
            public void onSendResult(boolean success, String message) {
                if (success && verifyCodeInput != null) {
                    verifyCodeInput.setEnabled(true);
                    verifyCodeInput.requestFocus();
                    // The number is captured at send time rather than at submit time, so the
                    // submit step can detect an edit made after the code went out.
                    newPhoneNum = phoneNumberInput.getPhoneNumber();
                }
            }
        });
        phoneNumberInput.setOnVerifyClickDelegateListener(new PhoneNumberInputView.OnVerifyClickDelegateListener() {
            @Override
            public boolean onVerifyClick(String phoneNumberView) {
                // Only an exact match with the old number is rejected, with a toast and a return
                // of true; every other number returns false.
                if (oldPhoneNum != null && TextUtils.equals(phoneNumberView, oldPhoneNum)) {
                    ToastUtil.show(R.drawable.notice, StringUtils.getString(R.string.same_old_new_num_and_reinput), false);
                    return true;
                }
                return false;
            }
        });
        phoneNumberInput.requestFocus();
        if (AppConfig.isAgreeBindMode()) {
            sendCodeView.setText("同意并绑定");
        }
        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (agreementCheck != null && agreementCheck.getVisibility() == View.VISIBLE) {
                    if(!agreementCheck.isChecked()) {
                        ToastUtil.show("请勾选上方协议");
                        return;
                    }
                }

                // If the number was edited after sending, for example when the code went to
                // 13800000001 and the field now reads 13800000002, the submit stops here. When no
                // send has succeeded yet, newPhoneNum is null, this check is skipped and null
                // reaches checkPhoneNum.
                if (newPhoneNum != null && !TextUtils.equals(phoneNumberInput.getPhoneNumber(), newPhoneNum)) {
                    ToastUtil.show(R.drawable.notice, "验证码有误", false);
                    return;
                }

                if(!VerificationManager.getInstance().checkPhoneNum(getContext(), newPhoneNum)) {
                    return;
                }

                String newVerifyCode = verifyCodeInput.getText().toString();
                // Fewer than six characters is rejected here, which matches the threshold the text
                // watcher uses to enable the button.
                if(newVerifyCode.length() < 6) {
                    ToastUtil.show(R.drawable.verification_code_number_wrong, "请输入完整的验证码", false);
                    return;
                }
                if (submitting) {
                    ToastUtil.show("请稍后");
                    return;
                }
                submitting = true;
                new ChangePhoneNumProtocol(AppContext.getContext(), AppContext.getUserId(), oldPhoneNum, newPhoneNum, newVerifyCode).post(new ProtocolCallback() {
                    @Override
                    public void onSuccess(Object result, boolean cache) {
                        handleResult((ChangePhoneNumResult) result, cache);
                    }

                    public void handleResult(ChangePhoneNumResult result, boolean cache) {
                        submitting = false;
                        boolean success = false;
                        // Success needs a non-null result whose result code is exactly 0 and that
                        // was not served from cache; a cached response counts as a failure.
                        if(result != null && result.getResult() != null && result.getResult() == 0 && !cache) {
                            success = true;
                        }
                        showChangeResult(success, "");
                    }

                    @Override
                    public void onFail(int i, String s) {
                        submitting = false;
                        showChangeResult(false, s);
                    }
                });
            }
        });

        clearCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCodeInput.setText("");
            }
        });
        if (phoneNumberInput.getPhoneNumberView() != null &&
                phoneNumberInput.getPhoneNumberView() instanceof EditText) {
            phoneNumberInput.getPhoneNumberView().setHint(R.string.input_new_pnone_num);
        }
        Agreements agreements = AgreementRepository.getAgreements();
        final String agreementText = agreements != null ? agreements.getChange_bind() : null;
        // The agreement row stays in its layout state when no change_bind text exists, and the
        // submit check above only applies when the row is visible.
        PhoneNumBindAndChangeActivity.setupBindAgreement(getContext(), agreementCheck, agreementText);
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int codeLength = s.toString().length();
                // Both views are driven by length alone: six or more characters enables submit,
                // and any text shows the clear button.
                sendCodeView.setEnabled(codeLength >= 6);
                clearCodeButton.setVisibility(codeLength > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void showChangeResult(boolean success, String errorMessage) {
        if(success) {
            ToastUtil.show(R.drawable.icon_success, StringUtils.getString(R.string.change_bound_phone_num_success), false);
            // The stored number is updated before the event is posted, so subscribers that read
            // VerificationManager see the new value.
            VerificationManager.getInstance().setBoundPhoneNum(newPhoneNum);

            VerificationManager.SubscribeCheckCodeResult result = new VerificationManager.SubscribeCheckCodeResult();
            result.bussType = VerificationManager.VERIFICATION_BUSS_TYPE.BIND_PHONE;
            result.checkResult = true;
            result.isBindPhone = true;
            result.phoneNum = newPhoneNum;

            EventBus.getDefault().post(result);

            // The result is only delivered when the fragment's context is an Activity; it carries
            // the new number under "key_new_phone_num" with RESULT_OK.
            if (getContext() instanceof Activity) {
                Activity activity = (Activity)getContext();
                Intent intent = new Intent();
                intent.putExtra("key_new_phone_num", newPhoneNum);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        } else {
            verifyCodeInput.requestFocus();
            // An empty server message falls back to the generic failure string, which is also what
            // the non-zero and cached results produce, because handleResult passes "".
            String errorMessageToShow = TextUtils.isEmpty(errorMessage) ? getResources().getString(R.string.change_bound_phone_num_failed) : errorMessage;
            ToastUtil.show(R.drawable.sms_notice_error, errorMessageToShow, false);
        }
    }
}
