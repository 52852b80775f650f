/*
 * Serves one of two layouts, chosen by whether a number arrives in the "phone_num_key" extra. With
 * a number, the screen shows it masked and offers change and unbind buttons. Change opens
 * ChangeBoundPhoneNumActivity for request code 1, and unbind opens UnBindPhoneNumberActivity.
 * Without a number, the screen shows a bind form that verifies the SMS code through
 * VerificationManager. After a successful bind or change, the activity relaunches itself with the
 * new number so it switches to the bound layout. setupBindAgreement is static so the change-number
 * fragment can build the same agreement row.
 */
package com.tencent.qt.qtl.activity.verification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.tencent.container.app.AppConfig;
import com.tencent.container.page.activity.LolActivity;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.qt.qtl.activity.verification.buss.VerificationManager;
import com.tencent.qt.qtl.activity.verification.protocol.Agreements;
import com.tencent.qt.qtl.activity.verification.view.PhoneNumberInputView;
import com.tencent.sms.verify.R;
import com.tencent.wegamex.components.span.CenterImageSpan;
import com.tencent.wgx.utils.IntentUtils;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class PhoneNumBindAndChangeActivity extends LolActivity {
    /**
     * Null or empty selects bind mode and any other value selects the bound view; it is read from
     * the intent in both getLayoutId and onCreate.
     */
    private String boundPhoneNum;
    private CheckedTextView agreementCheck;

    public static void launch(Context context, String phoneNumber) {
        Intent intent = new Intent(context, PhoneNumBindAndChangeActivity.class);
        if(!TextUtils.isEmpty(phoneNumber)) {
            intent.putExtra("phone_num_key", phoneNumber);
        }
        // A context that is not an Activity has no task to join, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start the activity from it.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void setupBindAgreement(Context context, CheckedTextView checkView, String agreementText) {
        // With no context, view or text, the row is left untouched, so it stays hidden if the
        // layout hides it, and the submit checks then skip the agreement test.
        if (context == null || checkView == null || TextUtils.isEmpty(agreementText)) {
            return;
        }
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Toggles the check, then rebuilds the whole text so the icon matches the new
                // state, passing itself so the rebuilt text stays clickable.
                checkView.setChecked(!checkView.isChecked());
                checkView.setText(buildAgreementText(context, agreementText, checkView.isChecked(), this));
            }
        };
        checkView.setVisibility(View.VISIBLE);
        // LinkMovementMethod is what makes the ClickableSpan receive taps; without it the icon
        // would not respond.
        checkView.setText(buildAgreementText(context, agreementText, checkView.isChecked(), span));
        checkView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static SpannableStringBuilder buildAgreementText(Context context, String agreementText, boolean checked, ClickableSpan span) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (context == null || TextUtils.isEmpty(agreementText)) return builder;
        // The two leading placeholder characters are covered by the check icon
        builder.append("00").append(agreementText).append(" ");

        int drawableId = checked ? R.drawable.bind_phone_checked : R.drawable.bind_phone_unchecked;
        // The cast assumes both check drawables are bitmap resources.
        Bitmap bitmap = ((BitmapDrawable)context.getResources().getDrawable(drawableId)).getBitmap();
        CenterImageSpan iconSpan = new CenterImageSpan(bitmap, SizeUtils.dp2px(14), SizeUtils.dp2px(14), SizeUtils.dp2px(2));
        builder.setSpan(iconSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The click target covers only the two icon characters, so tapping the agreement wording
        // does not toggle the check; the wrapper forwards to the span built in setupBindAgreement.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (span != null) {
                    span.onClick(widget);
                }
            }
        }, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    protected int getLayoutId() {
        // The base activity asks for the layout before onCreate() runs.
        boundPhoneNum = IntentUtils.getStringExtra(getIntent(), "phone_num_key");
        return isPhoneBound() ? R.layout.activity_show_phone : R.layout.activity_bind_phone;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setTitle("绑定手机号");
        enableBackBarButton();
    }

    @Override
    public void onCreate() {
        // Read again here in case getLayoutId was not the first to run; it must happen before
        // super.onCreate, which builds the views.
        boundPhoneNum = IntentUtils.getStringExtra(getIntent(), "phone_num_key");
        super.onCreate();
        // Registration lets onUnBindPhoneNumber receive the "unbind_phone_number" topic; onDestroy
        // unregisters it.
        EventCenter.getInstance().register(this);

        agreementCheck = (CheckedTextView)findViewById(R.id.bind_agreement);
        if(isPhoneBound()) {
            final TextView boundPhoneNumberView = (TextView)findViewById(R.id.tv_phone);
            TextView changeNumButton = (TextView)findViewById(R.id.tv_change_bound_num);
            TextView unBindButton = (TextView)findViewById(R.id.tv_unbind_phone);
            // Keeps the first three and everything from index seven onward, so 13812345678 becomes
            // 138****5678; it assumes the stored number has at least seven characters.
            boundPhoneNumberView.setText(boundPhoneNum.substring(0, 3) + "****" + boundPhoneNum.substring(7));
            changeNumButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 1 is what onActivityResult checks for.
                    ChangeBoundPhoneNumActivity.launch4Result(PhoneNumBindAndChangeActivity.this, boundPhoneNum, 1);
                }
            });

            unBindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PhoneNumBindAndChangeActivity.this, UnBindPhoneNumberActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            final PhoneNumberInputView phoneNumberInput =
                    (PhoneNumberInputView)findViewById(R.id.view_input_content);
            final EditText codeInput =
                    (EditText)findViewById(R.id.et_verifiactio_code);
            final ImageView clearButton = (ImageView)findViewById(R.id.iv_verifiactio_code_del);
            final TextView sendButton = (TextView)findViewById(R.id.tv_send_check_code);
            clearButton.setVisibility(View.GONE);
            sendButton.setEnabled(false);
            phoneNumberInput.setAutoFocus(false);
            phoneNumberInput.setBindPhoneFlag(BindPhoneFlag.BINDING);
            if (AppConfig.isAgreeBindMode()) {
                sendButton.setText("同意并绑定");
            }

            Agreements agreements = AgreementRepository.getAgreements();
            final String agreementText = agreements != null ? agreements.getBind_with_btn() : null;
            setupBindAgreement(this, agreementCheck, agreementText);

            codeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Unlike the change fragment, any non-empty code enables the button here; the
                    // six-digit minimum is enforced only on click.
                    if(s.toString().length() > 0) {
                        clearButton.setVisibility(View.VISIBLE);
                        sendButton.setEnabled(true);
                    } else {
                        clearButton.setVisibility(View.GONE);
                        sendButton.setEnabled(false);
                    }
                }
            });

            sendButton.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View paramView) {
                    if (agreementCheck != null && agreementCheck.getVisibility() == View.VISIBLE) {
                        if(!agreementCheck.isChecked()) {
                            ToastUtil.show("请勾选上方协议");
                            return;
                        }
                    }
                    if(!NetworkUtils.isConnected()) {
                        ToastUtil.showNetworkError();
                        return;
                    }
                    // The phone number must be non-empty and at least eleven characters before the
                    // code is looked at.
                    if(TextUtils.isEmpty(phoneNumberInput.getPhoneNumber()) || phoneNumberInput.getPhoneNumber().length() < 11) {
                        ToastUtil.show(R.drawable.verification_code_number_wrong, "请输入完整的手机号码", false);
                    } else {
                        if(TextUtils.isEmpty(codeInput.getText()) || codeInput.getText().length() < 6) {
                            ToastUtil.show(R.drawable.verification_code_number_wrong, "请输入完整的验证码", false);
                        } else {
                            final String phoneNumber = phoneNumberInput.getPhoneNumber();
                            final String verificationCode = codeInput.getText().toString();
                            VerificationManager.getInstance().verifyCode(phoneNumber, verificationCode, VerificationManager.VERIFICATION_BUSS_TYPE.BIND_PHONE, new VerificationManager.VerifyCallback() {
                                @Override
                                public void onResult(boolean checkResult, String message, boolean bindPhone, VerificationManager.VERIFICATION_BUSS_TYPE verificationType) {
                                    VerificationManager.SubscribeCheckCodeResult result = new VerificationManager.SubscribeCheckCodeResult();
                                    result.bussType = verificationType;
                                    // A bind counts only when the code check passed and the server
                                    // reports the phone as bound; the event is posted whatever the
                                    // outcome.
                                    result.checkResult = checkResult && bindPhone;
                                    result.isBindPhone = true;
                                    result.phoneNum = phoneNumber;
                                    EventBus.getDefault().post(result);
                                    if(result.checkResult) {
                                        ToastUtil.show(R.drawable.verification_code_number_succ, "绑定成功", false);
                                        // The relaunch carries the new number so the next instance
                                        // opens in the bound layout; "Bind_Phone" is published
                                        // after it.
                                        relaunchWithPhone(phoneNumber);
                                        EventCenter.getInstance().publish("Bind_Phone");
                                    } else {
                                        if(TextUtils.isEmpty(message)) {
                                            ToastUtil.show(R.drawable.verification_code_number_wrong, "绑定失败", false);
                                        } else {
                                            ToastUtil.show(R.drawable.verification_code_number_wrong, message, false);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            });
            clearButton.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    codeInput.setText("");
                }
            });
            phoneNumberInput.setCallback(new VerificationManager.SendCodeCallback() {
                @Override
                public void onSendResult(boolean success, String message) {
                    if(success) {
                        codeInput.requestFocus();
                    }
                }
            });
        }
    }

    private void relaunchWithPhone(String phoneNumber) {
        // Starting a fresh instance and finishing this one is how the screen switches layouts,
        // because the layout is fixed when the activity is created.
        launch(PhoneNumBindAndChangeActivity.this, phoneNumber);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK for request 1 with a non-empty number triggers the relaunch; other
            // results leave the screen as it is.
            String newPhoneNum = ChangeBoundPhoneNumActivity.getPhoneNumArg(data);
            if (!TextUtils.isEmpty(newPhoneNum)) {
                relaunchWithPhone(newPhoneNum);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(this);
    }

    private boolean isPhoneBound() {
        return !TextUtils.isEmpty(boundPhoneNum);
    }

    @TopicSubscribe(topic = "unbind_phone_number")
    public void onUnBindPhoneNumber() {
        finish();
    }

}
