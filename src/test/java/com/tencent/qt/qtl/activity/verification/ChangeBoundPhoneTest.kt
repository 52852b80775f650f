/*
 * Walks the phone binding pages: the bound-number page opens the change or the unbind page, and
 * the tests check what reaches the backend and what the pages show afterwards. Answers are queued
 * with enqueue in the order the pages will ask, and takeRequest reads each sent JSON body by its
 * path. The bound number is also held by the VerificationManager singleton, which two tests seed
 * and forgetTheNumber clears after every test. waitFor awaits a condition and then returns it, so
 * that an assertion can wrap it.
 */
package com.tencent.qt.qtl.activity.verification

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.qt.qtl.activity.verification.buss.VerificationHelper
import com.tencent.qt.qtl.activity.verification.buss.VerificationManager
import com.tencent.sms.verify.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The bound-number page's change action: the new number gets a code, the change goes to the backend with the old
 * and the new number, and the page then shows the new number masked.
 */
@RunWith(RobolectricTestRunner::class)
class ChangeBoundPhoneTest {
    /**
     * A new queued backend for each test.
     */
    @get:Rule
    val server = BackendRule()

    @Test
    fun changesTheBoundNumber() {
        val app = RuntimeEnvironment.getApplication()
        // launch starts the page from the application, so its intent is taken from the
        // application's shadow.
        PhoneNumBindAndChangeActivity.launch(app, "13812345678")
        val bound = Robolectric.buildActivity(PhoneNumBindAndChangeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        bound.findViewById<TextView>(R.id.tv_change_bound_num).performClick()
        // The change page is started for a result. Its intent is kept so the result can be
        // delivered back to the bound page later.
        val change = shadowOf(bound).nextStartedActivityForResult
        val page = Robolectric.buildActivity(ChangeBoundPhoneNumActivity::class.java, change.intent).setup().get()
        // Queued before the code request. The same body answers both calls in this test.
        server.enqueue("""{"result":0,"data":{"result":0}}""")
        page.findViewById<EditText>(R.id.et_phone_num).setText("13900000000")
        page.findViewById<TextView>(R.id.tv_get_verification_code).performClick()
        assertEquals("13900000000", JSONObject(server.takeRequest("/go/mlol_sms_policy/bind_or_send_code").body.readUtf8()).getString("phone_num"))
        val code = page.findViewById<EditText>(R.id.et_verifiactio_code)
        // The code field is enabled once the answer to the code request arrives.
        waitFor { code.isEnabled }

        server.enqueue("""{"result":0,"data":{"result":0}}""")
        code.setText("654321")
        page.findViewById<TextView>(R.id.tv_send_check_code).performClick()
        // The change must send the number given to launch as old_phone_num and the typed number as
        // phone_num.
        val sent = JSONObject(server.takeRequest("/go/mlol_sms_policy/change_bind").body.readUtf8())
        assertEquals("13812345678", sent.getString("old_phone_num"))
        assertEquals("13900000000", sent.getString("phone_num"))
        assertTrue(waitFor { page.isFinishing })

        // Delivers the finished page's result intent to the bound page as RESULT_OK. The bound
        // page then starts a new instance, which shows 13900000000 as 139****0000, with the middle
        // four digits starred.
        shadowOf(bound).receiveResult(change.intent, Activity.RESULT_OK, shadowOf(page).resultIntent)
        val shown = Robolectric.buildActivity(PhoneNumBindAndChangeActivity::class.java, shadowOf(bound).nextStartedActivity).setup().get()
        assertEquals("139****0000", shown.findViewById<TextView>(R.id.tv_phone).text.toString())
    }

    /** Recreated (turned), the change page still knows the bound number: typed again, it is refused. */
    @Test
    fun recreatedPageStillRefusesTheOldNumber() {
        val app = RuntimeEnvironment.getApplication()
        // A plain activity serves as the caller, so the started-for-result intent can be read from
        // its shadow.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ChangeBoundPhoneNumActivity.launch4Result(caller, "13812345678", 0)
        // recreate() destroys and rebuilds the page as a rotation would, and the bound number must
        // still be known afterwards.
        val page = Robolectric.buildActivity(ChangeBoundPhoneNumActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent)
            .setup().recreate().get()
        page.findViewById<EditText>(R.id.et_phone_num).setText("13812345678")
        page.findViewById<TextView>(R.id.tv_get_verification_code).performClick()
        // Typing the bound number again is refused with this toast, taken from the module's string
        // resource.
        assertEquals(app.getString(R.string.same_old_new_num_and_reinput), ShadowToast.getTextOfLatestToast())
    }

    /** Unbinding from the bound-number page ends the binding: a later phone check asks for a code again. */
    @Test
    fun unbindingEndsTheBinding() {
        val app = RuntimeEnvironment.getApplication()
        // Seeds the singleton, so the binding is in place before the unbind.
        VerificationManager.getInstance().setBoundPhoneNum("13812345678")
        PhoneNumBindAndChangeActivity.launch(app, "13812345678")
        val bound = Robolectric.buildActivity(PhoneNumBindAndChangeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        bound.findViewById<TextView>(R.id.tv_unbind_phone).performClick()
        val page = Robolectric.buildActivity(UnBindPhoneNumberActivity::class.java, shadowOf(bound).nextStartedActivity).setup().get()
        server.enqueue("""{"result":0,"data":{"result":0}}""")
        page.findViewById<TextView>(R.id.tv_unbind_phone).performClick()
        server.takeRequest("/go/mlol_sms_policy/unbind")
        // After a successful unbind, both the unbind page and the bound page must finish.
        assertTrue(waitFor { page.isFinishing && bound.isFinishing })

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // After the unbind, a phone check must start the code input activity. The callback fails
        // the test if it is called at all, passed or not.
        VerificationHelper.create(VerificationManager.VERIFICATION_BUSS_TYPE.CHECK_PHONE_NUM).verify(caller, null,
            object : VerificationHelper.VerifyCallback {
                override fun onVerifyResult(passed: Boolean) = fail("checked without a code")
            }, "unbound", null)
        assertEquals(VerificationCodeInputActivity::class.java.name, shadowOf(caller).nextStartedActivityForResult.intent.component!!.className)
    }

    /** A refused unbind whose answer has no message keeps the page and the binding. */
    @Test
    fun refusedUnbindWithoutAMessageKeepsTheBinding() {
        VerificationManager.getInstance().setBoundPhoneNum("13812345678")
        // Built with no intent, directly from the class.
        val page = Robolectric.buildActivity(UnBindPhoneNumberActivity::class.java).setup().get()
        // Result 3 with no msg or data.
        server.enqueue("""{"result":3}""")
        page.findViewById<TextView>(R.id.tv_unbind_phone).performClick()
        server.takeRequest("/go/mlol_sms_policy/unbind")
        // Some toast must show, while the page stays open and the manager keeps the number.
        Screens.await { ShadowToast.shownToastCount() > 0 }
        assertTrue(!page.isFinishing)
        assertEquals("13812345678", VerificationManager.getInstance().boundPhoneNum)
    }

    @After
    fun forgetTheNumber() {
        // Clears the singleton's number so it does not leak into the next test.
        VerificationManager.getInstance().setBoundPhoneNum(null)
    }

    /**
     * Waits with Screens.await, then returns the condition's value once more, so the caller can
     * assert on it.
     */
    private fun waitFor(done: () -> Boolean): Boolean {
        Screens.await(done)
        return done()
    }
}
