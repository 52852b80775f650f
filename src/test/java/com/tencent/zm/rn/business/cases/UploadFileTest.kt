package com.tencent.zm.rn.business.cases

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.common.log.Logger2
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.qt.qtl.rn.RnEventBus
import com.tencent.qt.qtl.rn.activity.RNHostActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File

/** An RN page's "UploadFile" event lets the user pick a picture; the page shows the upload, sends the picture to the backend and closes when it answers. */
@RunWith(RobolectricTestRunner::class)
class UploadFileTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun pickedPictureIsUploaded() {
        server.answerByPath(mapOf("/go/pic_upload/upload/image" to """{"result":0,"data":{"cos_url":"https://cos.example/p1.png"}}"""))
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://single_task_rn_page?bundle=UploadPage"))
        val page = Robolectric.buildActivity(RNHostActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // No reply callback: the answer would go back in a react-native map, whose native library the JVM lacks.
        assertTrue(RnEventBus.getInstance().callback.onEventWithCallback(View(page), "UploadFile", null, null))

        // The picker hands its choice back to the page.
        val picture = File(app.cacheDir, "pick1.png").apply { writeText("picture-bytes") }
        val picked = Intent().putStringArrayListExtra("extra_result_selection_path", arrayListOf(picture.absolutePath))
        ReflectionHelpers.callInstanceMethod<Any>(page, "onActivityResult", ClassParameter.from(Int::class.java, 101),
            ClassParameter.from(Int::class.java, Activity.RESULT_OK), ClassParameter.from(Intent::class.java, picked))

        val progress = ShadowDialog.getLatestDialog()
        assertTrue(Screens.texts(progress.window!!.decorView).contains("正在上传图片"))
        val body = server.takeRequest("/go/pic_upload/upload/image").body.readUtf8()
        assertTrue(body, body.contains("COMMON") && body.contains("picture-bytes"))
        Screens.await { !progress.isShowing }
        assertFalse(progress.isShowing)
    }

    /** The page's "UploadLog" event sends the app's log file, zipped, to the backend. */
    @Test
    fun logUploadSendsTheAppsLogFile() {
        server.answerByPath(mapOf("/go/pic_upload/upload/image" to """{"result":0,"data":{"file_url":"https://cos.example/log.zip"}}"""))
        Logger2.info("UploadFileTest", "a line for the log file")
        val view = View(RuntimeEnvironment.getApplication())
        assertTrue(RnEventBus.getInstance().callback.onEventWithCallback(view, "UploadLog", null, null))
        val body = server.takeRequest("/go/pic_upload/upload/image").body.readUtf8()
        assertTrue(body.contains("log.zip") && body.contains("app.log"))
    }
}
