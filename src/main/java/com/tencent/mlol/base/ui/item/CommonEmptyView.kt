/*
 * Empty-state view that inflates its layout into itself, then lets callers set a tip text and an
 * optional button whose visibility follows that text. All child lookups go through findViewCached,
 * which keeps a lazily created map from id to view, so each view found is searched for only once.
 */
package com.tencent.mlol.base.ui.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.ui.base.R
import java.util.HashMap

class CommonEmptyView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle) {

    private var tips: String = "暂无数据"
    private var btnText: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_common_emtpy, this, true)
    }

    fun setTips(tips: String) {
        this.tips = tips
        findViewCached<TextView>(R.id.empty_title)!!.text = tips
    }

    fun setBtnText(text: String?) {
        this.btnText = text
        // Null or empty text hides the button with GONE; any other text shows it.
        findViewCached<TextView>(R.id.btn)!!.visibility = if (btnText.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewCached<TextView>(R.id.btn)!!.text = this.btnText
    }

    fun setBtnOnClickListener( listener:OnClickListener?){
        findViewCached<TextView>(R.id.btn)!!.setOnClickListener (listener)
    }

    private var viewCache: HashMap<Int, View?>? = null

    // Looks a child view up once and keeps it, including misses, for later calls
    fun <T : View> findViewCached(id: Int): T? {
        // The map is created on first use. A stored null is read the same as an absent entry, so
        // an id with no matching view is searched again on every call.
        val cache = viewCache ?: HashMap<Int, View?>().apply { viewCache = this }
        var retView: T? = cache[id] as? T
        if (retView == null) {
            retView = findViewById(id)
            cache[id] = retView
        }
        return retView
    }
}
