/*
 * Debug screen that shows and edits the dynamic layout debug switch and IP held in
 * DynamicLayoutDebugConfig, and links by route to two grammar debug pages. Saving writes the
 * config, relaunches the app's launch activity and then kills the current process, so the app
 * starts again with the saved values.
 */
package com.tencent.mlol.dynamicbusiness

import android.content.Intent
import android.os.Process
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.page.activity.LolActivity
import com.tencent.mlol.dynamiclayout.DynamicLayoutDebugConfig

class DynamicDebugActivity: LolActivity() {
    override fun getLayoutId(): Int {
        return R.layout.dynamic_ui_activity_debug
    }

    override fun onCreate() {
        super.onCreate()
        enableBackBarButton()
        title = "动态ui调试设置"

        // Both controls are prefilled from the current config, so saving without edits keeps the
        // existing values.
        val ckDebug = findViewById<CheckBox>(R.id.ck_debug_enable)
        ckDebug.isChecked = DynamicLayoutDebugConfig.isEnabled
        val ipEditText = findViewById<EditText>(R.id.et_ip)
        ipEditText.setText(DynamicLayoutDebugConfig.ip)

        addRightButton("保存", View.OnClickListener {
            val ip = ipEditText.text.toString()
            if (ip.isNotEmpty()) {
                DynamicLayoutDebugConfig.ip = ip
            } else {
                DynamicLayoutDebugConfig.ip = ""
            }
            DynamicLayoutDebugConfig.isEnabled = ckDebug.isChecked
            // The config must be written before this point, because killProcess below ends the
            // process right after the relaunch intent is sent.
            val intent = packageManager.getLaunchIntentForPackage(packageName)!!
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            Process.killProcess(Process.myPid())
        })

        findViewById<View>(R.id.tv_grammar_debug).setOnClickListener(GrammarDebugClickListener)
        findViewById<View>(R.id.tv_grammar_simple_check).setOnClickListener(SimpleGrammarClickListener)

    }

    /**
     * Stateless singleton listeners that take the context from the clicked view instead of holding
     * the activity.
     */
    private object GrammarDebugClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            ActivityRouteManager.getInstance().jump(view.context, "valpage://dynamic_grammar_debug")
        }
    }

    private object SimpleGrammarClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            ActivityRouteManager.getInstance().jump(view.context, "valpage://simple_grammar_debug")
        }

    }
}
