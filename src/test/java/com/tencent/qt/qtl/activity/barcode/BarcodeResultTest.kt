package com.tencent.qt.qtl.activity.barcode

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.tencent.qt.barcode.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The QR result page (declared in the manifest; nothing in the code names its link, so it is opened
 * by class with the scanned text as "info"): it shows the text, a tap copies it, and without a text
 * the page closes.
 */
@RunWith(RobolectricTestRunner::class)
class BarcodeResultTest {

    @Test
    fun resultShowsTheScannedTextAndCopiesIt() {
        val app = RuntimeEnvironment.getApplication()
        val data = Uri.Builder().appendQueryParameter("info", "https://card.example/u/7").build()
        val page = Robolectric.buildActivity(BarcodeResultActivity::class.java,
            Intent(app, BarcodeResultActivity::class.java).setData(data)).setup().get()

        val result = page.findViewById<TextView>(R.id.result)
        assertEquals("https://card.example/u/7", result.text.toString())
        result.performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://card.example/u/7", clipboard.primaryClip!!.getItemAt(0).text.toString())

        val empty = Robolectric.buildActivity(BarcodeResultActivity::class.java,
            Intent(app, BarcodeResultActivity::class.java)).setup().get()
        assertTrue(empty.isFinishing)
    }
}
