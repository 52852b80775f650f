/*
 * Hosts a native text view for React Native that renders HTML-formatted text with tappable links
 * and reports its measured size back to JavaScript. Subclasses pick the layout through layoutId,
 * and the init block inflates it and looks up the view with id content. setSize stores dp bounds
 * that setText applies before measuring, so setSize has to be called first for those bounds to
 * count. Link taps navigate only when mode is 1.
 */
package com.tencent.zm.rn.business.packages.richtext.base

import android.content.Context
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.facebook.react.bridge.Arguments
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.AppConfig
import com.tencent.richtext.HtmlTextConverter
import com.tencent.qt.qtl.rn.view.RnViewEventHelper
import com.tencent.zm.rn.business.R

import java.net.URLEncoder

import org.unbescape.html.HtmlEscape

abstract class BaseRichTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        FrameLayout(context, attrs, defStyle) {

    /**
     * Bounds in dp from setSize, where 0 means unbounded.
     */
    protected var rnWith = 0
    protected var rnHeight = 0
    protected var contentTextView: TextView? = null

    init {
        LayoutInflater.from(context).inflate(layoutId, this, true)

        contentTextView = findViewById(R.id.content)

        // A tap on the text sends a map with action onClick to JavaScript for this view.
        contentTextView?.setOnClickListener {
            val event = Arguments.createMap()
            event.putString("action", "onClick")
            RnViewEventHelper.sendEvent(this@BaseRichTextView, event)
        }
    }

    /**
     * The init block reads this while the base class is still being built, so an override must be
     * a plain getter, as in RichTextContentView, and not a property backed by a subclass field
     * that is still unset.
     */
    abstract val layoutId: Int

    open fun setSize(width: Int, height: Int) {
        rnWith = width
        rnHeight = height
    }

    /**
     * Null or empty text clears the view and reports 0 by 0 only when no bounds are set. Other
     * text is unescaped, parsed into spans, measured, and its dp size is sent with key.
     */
    open fun setText(text: String?, key: String?, mode: Int) {
        if (text.isNullOrEmpty()) {
            contentTextView?.text = text
            if (rnWith == 0 && rnHeight == 0) {
                RnViewEventHelper.sendSizeEvent(this, 0, 0, key)
            }
        } else {
            val textConverter = HtmlTextConverter(HtmlEscape.unescapeHtml(text.toString()))
            textConverter.setOnLinkClickListener { link ->
                when {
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
            contentTextView?.apply {
                this.text = textConverter.build()
                if (rnWith != 0) {
                    maxWidth = SizeUtils.dp2px(rnWith.toFloat())
                }
                if (rnHeight != 0) {
                    maxHeight = SizeUtils.dp2px(rnHeight.toFloat())
                }
                // Zero specs mean UNSPECIFIED, so the measured size is the text's own size,
                // limited only by the max values set above.
                measure(0, 0)
            }
            val w = SizeUtils.px2dp(contentTextView?.measuredWidth?.toFloat() ?: 0f)
            val h = SizeUtils.px2dp(contentTextView?.measuredHeight?.toFloat() ?: 0f)
            RnViewEventHelper.sendSizeEvent(this, w, h, key)
            // Without LinkMovementMethod the link spans would not react to taps.
            contentTextView?.movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
