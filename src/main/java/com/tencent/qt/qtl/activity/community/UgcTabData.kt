package com.tencent.qt.qtl.activity.community

/** The circle page's tab config (/go/zone/ugc/tab): its tabs and the corner button. */
class UgcTabData(val tabs: List<Tab>?, val button: ButtonData?) {

    class Tab(val title: String?, val scheme_url: String?, val is_default_tab: Int, val red_point_tag: String?) {
        val schemeUrl: String? get() = scheme_url
    }
}

/** A button with a title and/or an icon (url, size in dp) that opens its intent. */
class ButtonData(val intent: String?, val title: String?, val url: String?, val width: Float, val height: Float)
