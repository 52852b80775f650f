/*
 * Unbinds the user's phone number. onCreate fills the unbind tip from the agreements when there
 * are any. It then wires the unbind button to send UnbindPhoneProtocol with the current user's
 * uuid. Success clears the stored number, publishes the event and closes the page; a failure only
 * shows an error toast.
 */
package com.tencent.qt.qtl.activity.verification;

import android.widget.TextView;

import com.tencent.container.app.AppContext;
import com.tencent.container.page.activity.LolActivity;
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.qt.qtl.activity.verification.buss.VerificationManager;
import com.tencent.qt.qtl.activity.verification.protocol.Agreements;
import com.tencent.qt.qtl.activity.verification.protocol.RequestCheckCodeResult;
import com.tencent.qt.qtl.activity.verification.protocol.UnbindPhoneProtocol;
import com.tencent.sms.verify.R;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.toast.ToastUtil;

/** Unbinds the bound phone number; once done, the number is no longer kept as bound, "unbind_phone_number" is published and the page closes. */
public class UnBindPhoneNumberActivity extends LolActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unbind_phone;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // As shown, AgreementRepository returns null, so the tip keeps the text from the layout.
        Agreements agreements = AgreementRepository.getAgreements();
        if (agreements != null) {
            ((TextView) findViewById(R.id.tv_unbind_tips)).setText(agreements.getUnbind());
        }
        findViewById(R.id.tv_unbind_phone).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(android.view.View v) {
                // The request names the current user by AppContext's uuid; the button has no
                // confirmation step before it.
                new UnbindPhoneProtocol(AppContext.getUuid()).post(UnBindPhoneNumberActivity.this, new ProtocolCallback<RequestCheckCodeResult>() {
                    @Override
                    public void onSuccess(RequestCheckCodeResult result, boolean fromCache) {
                        // The stored number is cleared before the event is published, so listeners
                        // that read VerificationManager already see that no number is bound.
                        VerificationManager.getInstance().setBoundPhoneNum(null);
                        EventCenter.getInstance().publish("unbind_phone_number");
                        finish();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // On failure the page stays open, so the user can tap again to retry.
                        ToastUtil.show(R.drawable.sms_notice_error, errMsg, false);
                    }
                });
            }
        });
    }
}
