package com.tencent.qt.qtl.activity.verification.buss

import android.content.Context
import com.tencent.qt.qtl.activity.verification.VerificationCodeInputActivity
import com.tencent.qt.qtl.activity.verification.buss.VerificationManager.SubscribeCheckCodeResult
import com.tencent.qt.qtl.activity.verification.buss.VerificationManager.VERIFICATION_BUSS_TYPE
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A phone check before an action: a user whose number is bound passes at once; otherwise the code
 * page opens (bind mode without a number) under the caller's tag, and its result, or its cancel,
 * answers the callback.
 */
class VerificationHelper private constructor(private val bussType: VERIFICATION_BUSS_TYPE) {

    interface VerifyCallback {
        fun onVerifyResult(passed: Boolean)
    }

    fun verify(context: Context, phoneNum: String?, callback: VerifyCallback, tag: String, from: String?) {
        if (!VerificationManager.getInstance().boundPhoneNum.isNullOrEmpty()) {
            callback.onVerifyResult(true)
            return
        }
        EventBus.getDefault().register(ResultWaiter(tag, callback))
        VerificationCodeInputActivity.launch(context, bussType, phoneNum, tag, from)
    }

    /** Waits for the code page's result of this tag (a cancel carries no tag). */
    class ResultWaiter(private val tag: String, private val callback: VerifyCallback) {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onCheckCodeResult(result: SubscribeCheckCodeResult) {
            if (result.tag == tag || result.isCanncel) {
                EventBus.getDefault().unregister(this)
                callback.onVerifyResult(result.checkResult)
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(bussType: VERIFICATION_BUSS_TYPE): VerificationHelper = VerificationHelper(bussType)
    }
}
