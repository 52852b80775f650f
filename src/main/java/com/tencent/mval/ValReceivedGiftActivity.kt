/*
 * Dialog-style activity that shows received gifts one per page in a horizontal pager with dot
 * indicators. Gifts arrive as a JSON list in the "dataList" parameter, and a missing, unparsable
 * or empty list closes the activity before any layout is set. Event-center topics remove gifts
 * from the shared mutable list, after which the adapter is refreshed, the pager repositioned and
 * the dots rebuilt; once no gifts remain the activity finishes.
 */
package com.tencent.mval

import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.reflect.TypeToken
import com.tencent.common.log.Logger2
import com.tencent.container.page.activity.QTActivity
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.zone.main.R

/**
 * 收到的礼物弹框
 */
class ValReceivedGiftActivity : QTActivity() {

    /**
     * The list removeGift edits in place; the adapter is handed this same list.
     */
    private var gifts: MutableList<ValReceivedGiftInfo>? = null
    /**
     * Subclassing TypeToken keeps the generic list type, so Gson builds ValReceivedGiftInfo
     * elements instead of untyped maps.
     */
    private class ValReceivedGiftListType : TypeToken<List<ValReceivedGiftInfo>?>()

    private var adapter: ValReceivedGiftAdapter? = null
    override fun onCreate() {
        super.onCreate()
        EventCenter.getInstance().register(this)
        val data = getParam("dataList", "")
        if (!data.isNullOrEmpty()) {
            // Parse errors are only logged; gifts then stays null and the check below closes the
            // activity.
            try {
                gifts = GsonUtils.fromJson<MutableList<ValReceivedGiftInfo>?>(
                    data,
                    ValReceivedGiftListType().type
                )
            } catch (e: Exception) {
                Logger2.printThrowable(e)
            }
        }
        if (gifts.isNullOrEmpty()) {
            finish()
            return
        }
        setContentView(R.layout.activity_val_received_gift)
        // Touches outside the window do not finish the activity.
        setFinishOnTouchOutside(false)
        findViewById<ViewPager2>(R.id.view_pager).setPageTransformer(
            MarginPageTransformer(
                SizeUtils.dp2px(
                    20f
                )
            )
        )
        setupIndicators()
        adapter = ValReceivedGiftAdapter(gifts)
        findViewById<ViewPager2>(R.id.view_pager).adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        EventCenter.getInstance().unregister(this)
    }

    private fun setupIndicators() {
        val size = gifts?.size ?: 0
        if (size > 1) {
            findViewById<LinearLayout>(R.id.pager_indicator).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.pager_indicator).removeAllViews()
            findViewById<LinearLayout>(R.id.pager_indicator).visibility = View.VISIBLE
            // Dots appear only for two or more gifts; the first starts at the selected size of 7
            // dp, the rest at 5 dp with a 4 dp left gap.
            for (i in 0 until size) {
                val params = LinearLayout.LayoutParams(
                    SizeUtils.dp2px(5f),
                    SizeUtils.dp2px(5f)
                )
                if (i > 0) {
                    params.leftMargin = SizeUtils.dp2px(4f)
                }
                if (i == 0) {
                    params.width = SizeUtils.dp2px(7f)
                    params.height = SizeUtils.dp2px(7f)
                }
                findViewById<LinearLayout>(R.id.pager_indicator).addView(createIndicatorDot(), params)
            }
            findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    updateIndicator(position)
                }
            })
        } else {
            findViewById<LinearLayout>(R.id.pager_indicator).visibility = View.GONE
        }
    }

    private fun createIndicatorDot(): CheckedTextView {
        val dot = CheckedTextView(this)
        dot.setBackgroundResource(R.drawable.val_received_gift_indicator_selector)
        dot.isChecked = false
        return dot
    }

    /**
     * Walks every indicator child: the dot at position is checked and grown to 7 dp, all others
     * unchecked and shrunk to 5 dp, and reassigning layoutParams applies the new size.
     */
    private fun updateIndicator(position: Int) {
        val count = findViewById<LinearLayout>(R.id.pager_indicator).childCount
        for (i in 0 until count) {
            val child = findViewById<LinearLayout>(R.id.pager_indicator).getChildAt(i)
            if (child is CheckedTextView) {
                if (i == position) {
                    child.isChecked = true
                    val params = child.layoutParams
                    params?.let {
                        it.width = SizeUtils.dp2px(7f)
                        it.height = SizeUtils.dp2px(7f)
                    }
                    child.layoutParams = params
                } else {
                    child.isChecked = false
                    val params = child.layoutParams
                    params?.let {
                        it.width = SizeUtils.dp2px(5f)
                        it.height = SizeUtils.dp2px(5f)
                    }
                    child.layoutParams = params
                }
            }
        }
    }

    /**
     * 收到礼物弹框中关闭按钮回调
     */
    @TopicSubscribe(topic = "close_val_receive_gift")
    fun onClose(giftId: String?) {
        if (giftId.isNullOrEmpty()) finish()
        // With a single gift left the whole dialog closes; otherwise only the named gift is
        // removed.
        if (gifts?.size == 1) finish() else removeGift(giftId)
    }

    @TopicSubscribe(topic = "val_gift_remove_item")
    fun scrollToNext(giftId: String?) {
        removeGift(giftId)
    }

    private fun removeGift(giftId: String?) {
        if (giftId.isNullOrEmpty()) return
        if (gifts.isNullOrEmpty()) return
        // Only the first gift with a matching id is taken, so other entries sharing that id stay.
        val removeItem: ValReceivedGiftInfo? = gifts?.firstOrNull { it.gift_id == giftId }
        gifts?.indexOfFirst { it -> it == removeItem }
            ?.let { index ->
                removeItem?.let {
                    gifts?.remove(it)
                }
                if (gifts.isNullOrEmpty()) {
                    finish()
                    return
                }
                adapter?.updateGifts(gifts)
                // The old index now holds the gift that followed the removed one; if the last gift
                // went, it is clamped, e.g. removing index 2 of three leaves two and selects index
                // 1.
                var index2 = index
                if (index2 > (gifts?.size ?: 0) - 1) index2 = (gifts?.size ?: 0) - 1
                findViewById<ViewPager2>(R.id.view_pager).currentItem = index2
                setupIndicators()
        }
    }
}
