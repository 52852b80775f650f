package com.tencent.lol.search.protocol

/** A word related to the typed keyword (the /go/customize_search/guess answer), with an optional tag. */
class RelatedWorksEntity {
    var title: String? = null
    var hihgLightTitle: String? = null
    var tag_text: String? = null
    var tag_text_color: String? = null
    var tag_bg_color: String? = null
}
