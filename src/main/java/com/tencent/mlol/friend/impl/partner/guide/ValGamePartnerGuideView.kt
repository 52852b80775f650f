/*
 * Draws a full-size dimmed overlay with a rounded transparent hole over the anchor view supplied
 * by GuideHelper. It also moves the inflated content container so it sits relative to that anchor.
 * onLayout and onDraw each re-read the anchor's screen position into one shared array. With no
 * helper or anchor set, the container keeps its inflated position and the overlay has no hole.
 */
package com.tencent.mlol.friend.impl.partner.guide

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.tencent.friend.R
import com.blankj.utilcode.util.BarUtils

@Suppress("DEPRECATION")
class ValGamePartnerGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var guideHelper: GuideHelper? = null
    private var dismissListener: DismissListener? = null
    
    private val paint = Paint()
    private val overlayColor = Color.parseColor("#80000000")
    private val anchorLocation = IntArray(2)
    
    // 内容容器偏移量
    private val horizontalOffset = SizeUtils.dp2px(28.0f)
    private val verticalOffset = SizeUtils.dp2px(64.0f)
    
    // 圆角矩形偏移量
    private val roundRectOffsetX = SizeUtils.px2dp(22.0f)
    
    // 圆角半径
    private val cornerRadius = SizeUtils.dp2px(16.0f)
    
    // 用于绘制透明区域的Xfermode
    private val clearXfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

    // 状态栏高度
    private val statusBarHeight = BarUtils.getStatusBarHeight().toInt()

    interface DismissListener {
        fun onDismiss()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_val_game_partner_guide, this, true)
        // FrameLayout skips onDraw by default; without this call the overlay would never be drawn.
        setWillNotDraw(false)
        
        // 点击按钮关闭弹窗
        findViewById<TextView>(R.id.next_btn).setOnClickListener {
            dismissListener?.onDismiss()
        }
    }

    fun setGuideHelper(guideHelper: GuideHelper) {
        this.guideHelper = guideHelper
    }

    fun setDismissListener(dismissListener: DismissListener?) {
        this.dismissListener = dismissListener
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        
        // 调整内容容器位置
        guideHelper?.getAnchorView()?.let { anchorView ->
            anchorView.getLocationOnScreen(anchorLocation)
            // For example, an anchor at x=300 with width 200 gives centerX 400, so leftMargin is
            // 400 minus horizontalOffset in pixels; the top margin is the anchor's bottom edge
            // minus verticalOffset.
            val anchorCenterX = anchorLocation[0] + anchorView.width / 2
            val anchorTop = anchorLocation[1] + anchorView.height

            val contentLayout = findViewById<LinearLayout>(R.id.content_container)
            val layoutParams = contentLayout.layoutParams as? MarginLayoutParams
            layoutParams?.leftMargin = anchorCenterX - horizontalOffset
            layoutParams?.topMargin = anchorTop - verticalOffset
            // Reassigning the params makes the new margins apply on the next layout pass.
            contentLayout.layoutParams = layoutParams
        }
    }

    override fun onDraw(canvas: Canvas?) {
        // Children are drawn after onDraw, so the guide content appears above this overlay.
        super.onDraw(canvas)
        
        canvas?.let { canvas ->
            // 1. 创建离屏缓冲区
            val saveCount = canvas.saveLayer(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), null)
            
            // 2. 绘制整个屏幕的半透明背景
            paint.color = overlayColor
            paint.isAntiAlias = true
            canvas.drawRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), paint)

            paint.xfermode = clearXfermode
            paint.color = Color.TRANSPARENT

            guideHelper?.getAnchorView()?.let { anchorView ->
                anchorView.getLocationOnScreen(anchorLocation)

                val left = anchorLocation[0].toFloat() + roundRectOffsetX
                // Vertical edges move up by the status bar height and horizontal edges move right
                // by roundRectOffsetX; an anchor top of 100 with a 60 px status bar gives a hole
                // top of 40.
                val top = anchorLocation[1].toFloat() - statusBarHeight
                val right = anchorLocation[0] + anchorView.width.toFloat() + roundRectOffsetX
                val bottom = anchorLocation[1] + anchorView.height.toFloat() - statusBarHeight

                canvas.drawRoundRect(left, top, right, bottom, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
            }

            // 4. 重置PorterDuffXfermode并还原缓冲区
            paint.xfermode = null
            canvas.restoreToCount(saveCount)
        }
    }
}
