package com.tencent.qt.qtl.activity.verification.buss;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.tencent.container.app.AppContext;
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback;
import com.tencent.qt.qtl.activity.verification.BindPhoneFlag;
import com.tencent.qt.qtl.activity.verification.protocol.BindOrSendCodeProtocol;
import com.tencent.qt.qtl.activity.verification.protocol.CheckCodeProtocol;
import com.tencent.qt.qtl.activity.verification.protocol.RequestCheckCodeResult;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.io.Serializable;

/**
 * Phone verification: sends a code to a number, checks the code typed for a business
 * (binding the number, checking it, cancelling a logout), and keeps the bound number.
 */
public class VerificationManager {

    public enum VERIFICATION_BUSS_TYPE {
        BIND_PHONE("手机号", "绑定"),
        CHECK_PHONE_NUM("手机号", "验证"),
        CANCEL_LOGOUT("账号", "撤销注销");

        public final String title;
        public final String actName;

        VERIFICATION_BUSS_TYPE(String title, String actName) {
            this.title = title;
            this.actName = actName;
        }
    }

    /** The outcome of a verification page, posted on the EventBus and returned as the page's result. */
    public static class SubscribeCheckCodeResult implements Serializable {
        public VERIFICATION_BUSS_TYPE bussType;
        public boolean checkResult;
        public boolean isBindPhone;
        public String phoneNum;
        public boolean isCanncel;
        public String tag;
    }

    public interface PhoneNumberCallback {
        void onPhoneNumberInput(boolean result, String phoneNumber);
    }

    public interface SendCodeCallback {
        void onSendResult(boolean success, String message);
    }

    public interface VerifyCallback {
        void onResult(boolean isSuccess, String reason, boolean bindOrChangePhoneNumResultForBindOrChangeActivity, VERIFICATION_BUSS_TYPE bussType);
    }

    private static final VerificationManager instance = new VerificationManager();

    private String boundPhoneNum;

    public static VerificationManager getInstance() {
        return instance;
    }

    public void setBoundPhoneNum(String phoneNum) {
        boundPhoneNum = phoneNum;
    }

    public String getBoundPhoneNum() {
        return boundPhoneNum;
    }

    /**
     * The phone that keeps an account in its logout lock period: the one bound to it. The code
     * names no logout-state path, so it is the bound number known here (result false without one).
     */
    public void checkLogoutState(PhoneNumberCallback callback) {
        callback.onPhoneNumberInput(!TextUtils.isEmpty(boundPhoneNum), boundPhoneNum);
    }

    /** A number of 11 digits passes; otherwise a toast says so. */
    public boolean checkPhoneNum(Context context, String phoneNum) {
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11 || !TextUtils.isDigitsOnly(phoneNum)) {
            ToastUtil.show("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /** Sends a code to the number, for binding it or changing the bound one (flag); the pages hear back on the main thread. */
    public void sendCode(String phoneNum, BindPhoneFlag flag, SendCodeCallback callback) {
        new BindOrSendCodeProtocol(AppContext.getUuid(), !TextUtils.isEmpty(boundPhoneNum), phoneNum, flag)
                .post(new ProtocolCallback<RequestCheckCodeResult>() {
                    @Override
                    public void onSuccess(RequestCheckCodeResult result, boolean isCache) {
                        boolean sent = result == null || result.getResult() == null || result.getResult() == 0;
                        String tips = result != null ? result.getTips() : null;
                        if (!TextUtils.isEmpty(tips)) {
                            ToastUtil.show(tips);
                        }
                        ThreadUtils.runOnUiThread(() -> callback.onSendResult(sent, tips));
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        ToastUtil.show(TextUtils.isEmpty(errMsg) ? "验证码发送失败" : errMsg);
                        ThreadUtils.runOnUiThread(() -> callback.onSendResult(false, errMsg));
                    }
                });
    }

    /** Checks the code sent to the number; a passed check of BIND_PHONE or CHECK_PHONE_NUM (the code page, binding the number typed in bind mode) binds the number. */
    public void verifyCode(String phoneNum, String code, VERIFICATION_BUSS_TYPE bussType, VerifyCallback callback) {
        new CheckCodeProtocol(AppContext.getUuid(), phoneNum, code, bussType.ordinal())
                .post(new ProtocolCallback<RequestCheckCodeResult>() {
                    @Override
                    public void onSuccess(RequestCheckCodeResult result, boolean isCache) {
                        boolean passed = result != null && result.getResult() != null && result.getResult() == 0;
                        if (passed && bussType != VERIFICATION_BUSS_TYPE.CANCEL_LOGOUT) {
                            boundPhoneNum = phoneNum;
                        }
                        callback.onResult(passed, result != null ? result.getTips() : null, passed, bussType);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        callback.onResult(false, errMsg, false, bussType);
                    }
                });
    }

    /** A verification page's result: a bound number is kept. */
    public void onCheckCodeResult(SubscribeCheckCodeResult result) {
        if (result != null && result.checkResult && result.isBindPhone && !TextUtils.isEmpty(result.phoneNum)) {
            boundPhoneNum = result.phoneNum;
        }
    }
}
