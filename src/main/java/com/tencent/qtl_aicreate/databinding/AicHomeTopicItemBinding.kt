/*
 * Inflates one list item and resolves its text view once; the caller chooses the parent and
 * whether to attach the item.
 */
package com.tencent.qtl_aicreate.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.qtl_aicreate.R

/** View binding of aic_home_topic_item. */
class AicHomeTopicItemBinding private constructor(val root: View) {
    val tvHomeTopic: TextView = root.findViewById(R.id.tv_home_topic)

    companion object {
        // With attachToParent true, the inflater returns the parent, so root is then the parent
        // and not the item.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AicHomeTopicItemBinding =
            AicHomeTopicItemBinding(inflater.inflate(R.layout.aic_home_topic_item, parent, attachToParent))
    }
}
