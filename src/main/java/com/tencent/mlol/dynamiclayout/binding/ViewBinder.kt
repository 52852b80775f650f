/*
 * Contract for attaching a view and filling it from JSON data.
 */
package com.tencent.mlol.dynamiclayout.binding

import android.view.View

import org.json.JSONObject

interface ViewBinder {

    fun bindView(view: View)

    fun bindViewData(view: View, data: JSONObject)
}
