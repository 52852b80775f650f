/*
 * Debug screen that shows web pages inside a container of adjustable width: one button resizes the
 * container from a dp value typed by the user, the other asks the fragment router for a fragment
 * for a typed URL and puts it into that same container, so width and page can be changed
 * independently.
 */
package com.tencent.mudule_web.debug

import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import com.blankj.utilcode.util.ConvertUtils
import com.tencent.base.route.activity.FragmentRouter
import com.tencent.container.page.activity.LolActivity
import com.tencent.mudule_web.R
import com.tencent.wgx.utils.toast.ToastUtil

/**
 * 窄容器web页面调试入口
 */
class NarrowWebActivity : LolActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_narrow_web_debug
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<Button>(R.id.narrow_web_debug_submit).setOnClickListener {
            applyContainerWidth()
        }
        findViewById<Button>(R.id.narrow_web_debug_refresh).setOnClickListener {
            loadUrl()
        }
    }

    /**
     * 应用容器宽度
     */
    private fun applyContainerWidth() {
        val widthEt = findViewById<EditText>(R.id.narrow_web_debug_input)
        val widthStr = widthEt.text.toString()
        val width = widthStr.toFloatOrNull()
        if (width == null) {
            ToastUtil.show("")
            return
        }
        // The input is treated as dp and converted for the screen density, for example 320 at
        // density 3 gives 960 px.
        val layoutPx = ConvertUtils.dp2px(width)
        val narrowContainerLayout = findViewById<FrameLayout>(R.id.narrow_web_debug_container)
        narrowContainerLayout.layoutParams = narrowContainerLayout.layoutParams.apply {
            this.width = layoutPx
        }

    }


    /**
     * 加载窄窗web容器回调
     */
    private fun loadUrl() {

        val urlET = findViewById<EditText>(R.id.narrow_web_debug_url)
        val urlStr = urlET.text?.toString()
        if (urlStr.isNullOrEmpty()) {
            ToastUtil.show("")
            return
        }
        val fragment = FragmentRouter.getInstance().create(this, urlStr)
        if (fragment == null) {
            ToastUtil.show("")
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        // Replace drops any earlier page, so the container holds one web fragment at a time; the
        // lenient commit does not throw after state has been saved.
        transaction.replace(R.id.narrow_web_debug_container, fragment)
        transaction.commitAllowingStateLoss()
        ToastUtil.show("")
    }


}
