/*
 * Routes to the barcode card page through a valpage link, builds it visible, opens its menu from
 * the first right title button and picks the first menu item. The newest dialog is then the share
 * sheet, which has to show a bitmap with a nonzero width and at least one channel.
 */
package com.tencent.share

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.oneshare.R
import com.tencent.qt.qtl.activity.barcode.BarcodeCardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The QR card's menu shares the card as a picture: the share sheet shows the card's image over the default channels. */
@RunWith(RobolectricTestRunner::class)
class ShareImageShortcutTest {
    @Test
    fun cardMenuSharesTheCardImage() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://barcode_card?uuid=share-user-3&region=1"))
        // Built with visible() on top of setup(), so its views sit in a visible window before the
        // menu is used.
        val card = Robolectric.buildActivity(BarcodeCardActivity::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
        val right = card.titleView.container.findViewById<ViewGroup>(com.tencent.qt.qtl.R.id.nav_right_buttons)
        right.getChildAt(0).performClick()
        // The menu is itself a dialog; its list is found by the app's R.id.list, and item 0 is the
        // picture share.
        val menu = ShadowDialog.getLatestDialog().findViewById<ListView>(com.tencent.qt.qtl.R.id.list)
        menu.performItemClick(null, 0, 0)

        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        val image = sheet.findViewById<ImageView>(R.id.iv_share_image)
        assertEquals(View.VISIBLE, image.visibility)
        assertTrue((image.drawable as BitmapDrawable).bitmap.width > 0)
        assertTrue(sheet.findViewById<LinearLayout>(R.id.ll_share_channels).childCount > 0)
    }
}
