package com.tencent.mlol.contentcreation.api

/** Gets the paths of the images picked in the creation album. */
interface ImageSelectCallback {
    fun onSelected(selectedPaths: List<String>)
}
