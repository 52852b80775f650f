/*
 * Opens the debug settings, clicks the grammar-check entry and builds the activity from the intent
 * that click started. The check page's success text must start with its count line for 7 and list
 * "${a.length} = 3". The failure text must be exactly its count line for 0.
 */
package com.tencent.mlol.dynamicbusiness

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The debug settings' grammar check opens the check page, which works out every asset expression as expected. */
@RunWith(RobolectricTestRunner::class)
class SimpleGrammarDebugTest {
    @Test
    fun grammarCheckPassesEveryAssetExpression() {
        val settings = Robolectric.setupActivity(DynamicDebugActivity::class.java)
        settings.findViewById<View>(R.id.tv_grammar_simple_check).performClick()
        val intent = shadowOf(settings).nextStartedActivity
        val page = Robolectric.buildActivity(SimpleGrammarDebugActivity::class.java, intent).setup().get()

        val success = page.findViewById<TextView>(R.id.tv_success).text.toString()
        // The message argument prints the whole success text when it fails; the count line ends
        // with a space and a newline.
        assertTrue(success, success.startsWith("成功数：7 \n"))
        assertTrue(success, success.contains("\${a.length} = 3\n"))
        assertEquals("失败数：0\n", page.findViewById<TextView>(R.id.tv_fail).text.toString())
    }
}
