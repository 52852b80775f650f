package com.tencent.qt.module_information.view

import com.tencent.wegame.common.mta.MtaHelper
import java.util.Properties

/** The info pages' event reports: the event with its properties, to the analytics. */
object QTReport2 {
    fun report(event: String, vararg props: Pair<String, Any?>) {
        MtaHelper.traceEvent(event, Properties().apply { props.forEach { (key, value) -> put(key, value.toString()) } })
    }
}
