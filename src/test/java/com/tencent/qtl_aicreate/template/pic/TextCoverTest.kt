/*
 * Calls the creation service from a bare host activity, answers the template list request from
 * BackendRule, then follows the started intent into PicEditActivity. The request body has to carry
 * the biz passed to openTextTemplate, and the intent has to carry the single answered template.
 * The built page has to show the text.
 */
package com.tencent.qtl_aicreate.template.pic

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.icreate.render.model.RenderData
import com.tencent.mlol.contentcreation.api.ICreationService
import com.tencent.wegamex.service.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A text template (ICreationService.openTextTemplate) asks the backend for cover templates and opens the cover page with them. */
@RunWith(RobolectricTestRunner::class)
class TextCoverTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun textGetsCoverTemplates() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // Answering by path serves the list request whenever the service sends it; a single
        // template t1 with no effects is enough for the cover page.
        backend.answerByPath(mapOf("/template/list" to """{"result":0,"data":[{"id":"t1","effects":[],"renderWidth":720,"renderHeight":960}]}"""))
        ServiceLocator.getService(ICreationService::class.java).openTextTemplate(host, "今天拿了五杀", "166", null, null)
        val request = backend.takeRequest("/template/list")
        assertTrue(request.body.readUtf8().contains("\"biz\":\"166\""))
        var started: Intent? = null
        // Polled instead of read once, because the start follows the backend answer and may come
        // later.
        Screens.await { started = shadowOf(host).nextStartedActivity; started != null }
        val intent = started!!
        assertEquals(PicEditActivity::class.java.name, intent.component!!.className)
        assertEquals("t1", intent.getParcelableArrayListExtra<RenderData>("key_pic_edit_template_list")!!.single().id)

        val page = Robolectric.buildActivity(PicEditActivity::class.java, intent).setup().get()
        assertTrue(Screens.texts(page.window.decorView).contains("今天拿了五杀"))
    }
}
