package com.tencent.zm.uploader

import com.tencent.zm.uploader.utils.CDNPictureUtils
import com.tencent.zm.uploader.utils.CDNPictureUtils.PicSize
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** CDN picture urls: a size is appended once, a picture with a file extension is left as it is, a sized url goes back to its original. */
@RunWith(RobolectricTestRunner::class)
class CdnPictureUrlTest {
    @Test
    fun sizesAreAppendedOnceAndStripped() {
        assertEquals("http://p.example/pic/130", CDNPictureUtils.buildPicUrl("http://p.example/pic/", PicSize._130))
        assertEquals("http://p.example/pic/315", CDNPictureUtils.toThumbnailUrl("http://p.example/pic"))
        assertEquals("http://p.example/pic/640", CDNPictureUtils.toThumbnailUrl("http://p.example/pic/640"))
        assertEquals("http://p.example/a.jpg", CDNPictureUtils.toOriginalUrl("http://p.example/a.jpg"))
        assertEquals("http://p.example/pic", CDNPictureUtils.stripSizeSuffix("http://p.example/pic/480"))
        assertEquals("http://p.example/pic/0", CDNPictureUtils.normalizeToOriginal("http://p.example/pic/200"))
        assertEquals("", CDNPictureUtils.normalizeToOriginal(null))
    }
}
