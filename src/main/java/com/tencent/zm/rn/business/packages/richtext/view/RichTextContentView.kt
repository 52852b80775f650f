/*
 * A rich text view built on a collapsible text layout. It first passes the text through the
 * comment data service, then applies the same HTML and link handling as the base class. Instead of
 * max bounds, it writes the setSize dimensions into the view's layout params. Instead of the
 * measured height, it reports a height estimated from the character count, so JavaScript always
 * receives a height for one to three lines, whatever the text really wraps to.
 */
package com.tencent.zm.rn.business.packages.richtext.view

import android.content.Context
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.util.AttributeSet

import com.blankj.utilcode.util.SizeUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.AppConfig
import com.tencent.richtext.HtmlTextConverter
import com.tencent.mlol.base.ui.CollapsibleTextView
import com.tencent.mlol.comment.ICommentDataService
import com.tencent.qt.qtl.rn.view.RnViewEventHelper
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.zm.rn.business.R
import com.tencent.zm.rn.business.packages.richtext.base.BaseRichTextView

import java.net.URLEncoder

import org.unbescape.html.HtmlEscape

open class RichTextContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        BaseRichTextView(context, attrs, defStyle) {

    /**
     * The layout must hold a view with id content. If that view is not a CollapsibleTextView, the
     * casts below skip setting text, but sizes are still sent.
     */
    override val layoutId: Int
        get() = R.layout.rn_business_rich_text_content

    override fun setText(text: String?, key: String?, mode: Int) {
        val aKey = key
        // The filtered result, not the raw text, decides the empty path below and feeds the line
        // estimate.
        val filteredText = ServiceLocator.getService(ICommentDataService::class.java)
                .filterSelfFace16String(text)

        if (filteredText.isNullOrEmpty()) {
            (contentTextView as? CollapsibleTextView)?.text = filteredText
            if (rnWith == 0 && rnHeight == 0) {
                RnViewEventHelper.sendSizeEvent(this, 0, 0, key)
            }
        } else {
            val textConverter = HtmlTextConverter(HtmlEscape.unescapeHtml(filteredText.toString()))
            textConverter.setOnLinkClickListener { link ->
                when {
                    // Same link rules as the base class: web links need a trusted host and mode 1,
                    // valpage routes need mode 1, and anything else is ignored.
                    link.startsWith("http://") || link.startsWith("https://") -> {
                        val uri = Uri.parse(link)
                        if(uri==null){
                            return@setOnLinkClickListener
                        }
                        if (AppConfig.isTrustedHost(uri.host) && mode == 1) {
                            ActivityRouteManager.getInstance()
                                    .jump(context, "valpage://web?url=${URLEncoder.encode(link)}")
                        }
                    }
                    link.startsWith("valpage://") -> {
                        if (mode == 1) {
                            ActivityRouteManager.getInstance().jump(context, link)
                        }
                    }
                }
            }

            (contentTextView as? CollapsibleTextView)?.setFullString(textConverter.build())
            contentTextView?.apply {
                // Here the bounds become fixed layout sizes in px, and only when the view already
                // has layout params. Without them the size is left unchanged.
                val layoutParams = getLayoutParams()
                if (layoutParams != null) {
                    if (rnWith != 0) {
                        layoutParams.width = SizeUtils.dp2px(rnWith.toFloat())
                    }
                    if (rnHeight != 0) {
                        layoutParams.height = SizeUtils.dp2px(rnHeight.toFloat())
                    }
                }
            }
            // Only the measured width is used from this pass. The height reported below ignores
            // it.
            contentTextView?.measure(0, 0)
            // Height is estimated from the text length: about 19 characters per line, 1 to 3 lines
            var lines = filteredText.length / 19
            if (lines > 3) {
                lines = 3
            }
            if (lines <= 0) {
                lines = 1
            }

            val w = SizeUtils.px2dp(contentTextView?.measuredWidth?.toFloat() ?: 0f)
            // For example, 40 characters gives 40/19 = 2 lines, so px2dp receives 116f and 4 is
            // added for one gap. 10 characters gives 0, raised to 1. 100 characters gives 5,
            // capped at 3.
            val h = SizeUtils.px2dp(58 * lines.toFloat()) + (lines - 1) * 4
            // For the capped case of three lines this sends px2dp(174f) + 8. A single line sends
            // px2dp(58f) with no gap added.
            RnViewEventHelper.sendSizeEvent(this, w, h, aKey)
            contentTextView?.setMovementMethod(LinkMovementMethod.getInstance())
        }
    }
}
