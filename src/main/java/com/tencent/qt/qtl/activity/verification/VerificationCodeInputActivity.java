/*
 * Collects a phone number and a six-digit code, verifies them through VerificationManager and
 * reports the outcome as a SubscribeCheckCodeResult. launch packs the business type and optional
 * phone, tag and source into the intent. onCreate reads them and picks bind mode (no phone) or
 * rebind mode (phone given). The cancel listener, back press and confirm listener each build a
 * result and send it through EventBus and, where they set one, as the activity result. The shared
 * resultSent flag stops onBackPressed from sending a second cancellation after cancel or a
 * successful verification has already reported.
 */
package com.tencent.qt.qtl.activity.verification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.tencent.common.log.Logger;
import com.tencent.container.page.activity.QTActivity;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.qt.qtl.activity.verification.buss.VerificationManager;
import com.tencent.qt.qtl.activity.verification.buss.VerificationManager.SubscribeCheckCodeResult;
import com.tencent.qt.qtl.activity.verification.buss.VerificationManager.VERIFICATION_BUSS_TYPE;
import com.tencent.qt.qtl.activity.verification.buss.VerificationManager.VerifyCallback;
import com.tencent.qt.qtl.activity.verification.protocol.Agreements;
import com.tencent.qt.qtl.activity.verification.view.PhoneNumberInputView;
import com.tencent.sms.verify.R;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegame.common.mta.SafeProperties;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class VerificationCodeInputActivity extends QTActivity {
    /**
     * When non-empty, the screen runs in rebind mode, and every result reports isBindPhone as
     * false.
     */
    private String phoneNum;
    private PhoneNumberInputView phoneNumberView;
    private EditText codeInput;
    private TextView cancelButton;
    private TextView submitButton;
    private ImageView clearButton;
    private VERIFICATION_BUSS_TYPE bussType;
    private ImageView closeButton;
    private CheckedTextView agreementCheck;
    /**
     * Sent as the "scene" property with every analytics event; it falls back to "4" when the
     * "from" extra is missing or empty.
     */
    private String scene;
    /**
     * Set by the cancel listener and by a successful verification, so onBackPressed skips its own
     * cancellation result.
     */
    private boolean resultSent;

    public static void launch(Context context, VERIFICATION_BUSS_TYPE buss_type) {
        // Passes null for phone, tag and from, so none of those extras is added and the screen
        // opens in bind mode.
        launch(context, buss_type, null, null, null);
    }

    public static void launch(Context context, VERIFICATION_BUSS_TYPE buss_type, String phone, String tag, String from) {
        Intent intent = new Intent(context, VerificationCodeInputActivity.class);
        intent.putExtra("buss_type_key", buss_type);
        // Empty strings are treated like null and left out, so onCreate sees a missing extra in
        // both cases.
        if (!TextUtils.isEmpty(phone)) {
            intent.putExtra("phone_num_key", phone);
        }
        if (!TextUtils.isEmpty(tag)) {
            intent.putExtra("verifycation_tag", tag);
        }
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }

        // A non-Activity context cannot start for a result, so it needs NEW_TASK and the caller
        // learns the outcome only through EventBus. An Activity caller uses request code 11 and
        // also receives the "SubscribeCheckCodeResult" extra.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ((Activity) context).startActivityForResult(intent, 11);
        }
    }

    @Override
    protected boolean isTitleBarVisible() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_verification_code;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            phoneNum = getIntent().getStringExtra("phone_num_key");
        } catch (Exception e) {
            Logger.logException(e);
        }

        bussType = (VERIFICATION_BUSS_TYPE) getIntent().getSerializableExtra("buss_type_key");
        scene = getIntent().getStringExtra("from");
        // A missing or empty source becomes scene "4" for analytics.
        if (TextUtils.isEmpty(scene))
            scene = "4";

        phoneNumberView = findViewById(R.id.view_input_content);
        codeInput = findViewById(R.id.et_verifiactio_code);
        cancelButton = findViewById(R.id.tv_canncle_check_code);
        submitButton = findViewById(R.id.tv_send_check_code);

        clearButton = findViewById(R.id.iv_verifiactio_code_del);
        // Stays hidden until codeWatcher sees at least one character in the code field.
        clearButton.setVisibility(View.GONE);

        closeButton = findViewById(R.id.close);

        agreementCheck = findViewById(R.id.bind_agreement);

        phoneNumberView.setBindPhoneFlag(BindPhoneFlag.BINDING);
        // A given phone puts the screen in rebind mode: the number is shown in the view, and the
        // agreement text comes from verify_auth. Otherwise the number is typed by the user, the
        // labels switch to binding text, and the agreement text comes from bind_with_btn. If no
        // agreements are loaded, null is passed in either mode.
        if (!TextUtils.isEmpty(phoneNum)) {
            cancelButton.setText("换绑");
            phoneNumberView.setPhoneNumber(phoneNum, false);
            Agreements agreements = AgreementRepository.getAgreements();
            String verify_auth = null;
            if (agreements != null)
                verify_auth = agreements.getVerify_auth();
            PhoneNumBindAndChangeActivity.setupBindAgreement(this, agreementCheck, verify_auth);
        } else {
            phoneNumberView.setInputEnabled(true);

            submitButton.setText("确定绑定");
            cancelButton.setText("暂不绑定");
            ((TextView) findViewById(R.id.tv_title)).setText("绑定手机号码");
            ((TextView) findViewById(R.id.tv_title_memo)).setText("为了确保账号的安全性，请绑定手机号码");

            Agreements agreements = AgreementRepository.getAgreements();
            String bindWithBtn = null;
            if (agreements != null)
                bindWithBtn = agreements.getBind_with_btn();
            PhoneNumBindAndChangeActivity.setupBindAgreement(this, agreementCheck, bindWithBtn);
        }

        codeInput.addTextChangedListener(codeWatcher);
        cancelButton.setOnClickListener(cancelClickListener);
        submitButton.setOnClickListener(confirmClickListener);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeInput.setText("");
            }
        });

        phoneNumberView.setCallback(new VerificationManager.PhoneNumberCallback() {
            @Override
            public void onPhoneNumberInput(boolean result, String phoneNumber) {
                // Once the phone view reports a valid number, focus moves on to the code field.
                if (result) {
                    codeInput.requestFocus();
                }
            }
        });

        // The close button shares cancelClickListener, which checks whether the clicked view is
        // closeButton to choose its branch.
        if (closeButton != null) {
            closeButton.setOnClickListener(cancelClickListener);
        }

        SafeProperties properties = new SafeProperties();
        properties.put("scene", scene);
        MtaHelper.traceEvent("phonenum_expo", properties);
    }

    @Override
    public void onBackPressed() {
        // Builds the same cancellation result as the cancel button and returns RESULT_OK. Callers
        // must read isCanncel, not the result code, to tell a cancellation from a success.
        if (!resultSent) {
            SubscribeCheckCodeResult result = new SubscribeCheckCodeResult();
            result.bussType = bussType;
            result.checkResult = false;
            result.isBindPhone = TextUtils.isEmpty(phoneNum);
            result.phoneNum = phoneNum;
            result.isCanncel = true;

            EventBus.getDefault().post(result);

            Intent intent = getIntent();
            intent.putExtra("SubscribeCheckCodeResult", result);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Shows the clear button whenever the code field has text and hides it once the field
            // is empty again.
            if (s.toString().length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    private final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Every cancel path posts this cancellation event and sets resultSent before
            // branching.
            SubscribeCheckCodeResult result = new SubscribeCheckCodeResult();
            result.bussType = bussType;
            result.checkResult = false;
            result.isBindPhone = TextUtils.isEmpty(phoneNum);
            result.phoneNum = phoneNum;
            result.isCanncel = true;

            EventBus.getDefault().post(result);

            resultSent = true;

            // In rebind mode, the cancel button (not the close button) opens
            // ChangeBoundPhoneNumActivity with this activity as the caller, and no result is set
            // here. The close button, and either button in bind mode, log the cancel event and
            // return the cancellation result. Every branch finishes the activity.
            if (!(v == closeButton) && !TextUtils.isEmpty(phoneNum))
                ChangeBoundPhoneNumActivity.launch4Result(VerificationCodeInputActivity.this, phoneNum, 0);
            else {
                SafeProperties properties = new SafeProperties();
                properties.put("scene", scene);
                MtaHelper.traceEvent("phonenum_canclebtnclick", properties);

                Intent intent = getIntent();
                intent.putExtra("SubscribeCheckCodeResult", result);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    };

    private View.OnClickListener confirmClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            // The agreement is checked only while its checkbox is visible. A hidden checkbox never
            // blocks submission.
            if(agreementCheck != null && agreementCheck.getVisibility() == View.VISIBLE && !agreementCheck.isChecked()){
                ToastUtil.show("请勾选上方协议");
                return;
            }

            SafeProperties properties = new SafeProperties();
            properties.put("scene", scene);
            // The confirm event is logged only after the agreement check passes, before the
            // network and input checks run.
            MtaHelper.traceEvent("phonenum_cofirmbtnclick", properties);

            if (!NetworkUtils.isConnected()) {
                ToastUtil.show(R.string.network_invalid_msg);
                return;
            }

            // These are minimum lengths only: a phone number of 10 digits is rejected, but 12
            // digits pass this check.
            if (TextUtils.isEmpty(phoneNumberView.getPhoneNumber()) || phoneNumberView.getPhoneNumber().length() < 11) {
                ToastUtil.show(R.drawable.verification_code_number_wrong, "请输入完整的手机号", false);
                return;
            }

            // A code of 5 characters such as "12345" is rejected here. A code of 6 or more
            // characters is handed to verifyCode.
            if (TextUtils.isEmpty(codeInput.getText()) || codeInput.getText().length() < 6) {
                ToastUtil.show(R.drawable.verification_code_number_wrong, "请输入完整的验证码", false);
                return;
            }
            //验证
            VerificationManager.getInstance().verifyCode(phoneNumberView.getPhoneNumber(), codeInput.getText().toString(), bussType, new VerifyCallback() {
                @Override
                public void onResult(boolean isSuccess, String reason, boolean bindOrChangePhoneNumResultForBindOrChangeActivity, VERIFICATION_BUSS_TYPE bussType) {
                    final SubscribeCheckCodeResult result = new SubscribeCheckCodeResult();
                    // Uses the callback's bussType parameter, which shadows the field, so the
                    // result carries the type reported by VerificationManager.
                    result.bussType = bussType;
                    // Success needs both flags. A verified code whose bind or change step failed
                    // still counts as a failure.
                    result.checkResult = isSuccess && bindOrChangePhoneNumResultForBindOrChangeActivity;
                    result.isBindPhone = TextUtils.isEmpty(phoneNum);
                    result.phoneNum = phoneNum;
                    result.isCanncel = false;

                    // The tag extra from launch, or "" when none was passed.
                    result.tag = (String) getParam("verifycation_tag", "");

                    // On success, the activity result is set and the activity finishes.
                    // "Bind_Phone" goes to EventCenter at once, while the EventBus result is
                    // posted on the main executor 3000 ms later. EventBus subscribers therefore
                    // hear of success three seconds after the caller's onActivityResult could.
                    if (isSuccess && bindOrChangePhoneNumResultForBindOrChangeActivity) {
                        Intent intent = getIntent();
                        intent.putExtra("SubscribeCheckCodeResult", result);
                        setResult(RESULT_OK, intent);

                        resultSent = true;

                        finish();

                        EventCenter.getInstance().post("Bind_Phone");
                        ThreadManager.getInstance().getMainExecutor().executeDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(result);
                            }
                        }, 3000);
                    } else
                        ToastUtil.show(R.drawable.verification_code_number_wrong, (result.isBindPhone ? "绑定" : "验证") + "失败" + "\n" + bussType.title + bussType.actName, false);
                }
            });
        }
    };
}
