package com.tencent.qt.module_information.view

import android.view.View

/** Click reports of the info pages: the event with the page it happened on and its properties. */
object ReportForInfo {
    fun reportClick(page: Any?, event: String, view: View?, vararg props: Pair<String, Any?>) {
        QTReport2.report(event, "page" to page?.javaClass?.simpleName, *props)
    }
}
