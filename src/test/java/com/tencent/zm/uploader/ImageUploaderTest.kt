package com.tencent.zm.uploader

import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.zm.uploader.factory.UploadListener
import com.tencent.zm.uploader.factory.UploaderFactory
import com.tencent.zm.uploader.factory.UploaderResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * The uploaders the RN upload case picks: the auth uploader answers the picture's address as the url the case
 * reads for an auth upload, with the form fields it was given; a file that is not there fails without a request.
 */
@RunWith(RobolectricTestRunner::class)
class ImageUploaderTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun authUploadAnswersTheUrlAndMissingFileFails() {
        val results = mutableListOf<UploaderResult>()
        val listener = object : UploadListener {
            override fun onProgress(progress: Int) {}
            override fun onResult(result: UploaderResult) { results.add(result) }
        }
        UploaderFactory.createPrimary().upload("COMMON", "/no/such/file.png", null, listener)
        assertEquals(-1, results.single().code)

        server.answerByPath(mapOf("/go/pic_upload/upload/auth" to """{"result":0,"data":{"url":"https://cos.example/a1.png"}}"""))
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "card.png").apply { writeText("card-bytes") }
        UploaderFactory.createSecondary().upload("IDCARD", picture.absolutePath, mapOf("card_type" to "1"), listener)
        val body = server.takeRequest("/go/pic_upload/upload/auth").body.readUtf8()
        assertTrue(body, body.contains("IDCARD") && body.contains("card_type") && body.contains("card-bytes"))
        Screens.await { results.size == 2 }
        assertEquals(0, results[1].code)
        assertEquals("https://cos.example/a1.png", results[1].url)
    }
}
