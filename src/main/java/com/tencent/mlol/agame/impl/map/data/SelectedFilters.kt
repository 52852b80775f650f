/*
 * Collects the selected options of a WrapData's filter groups, in filter_list order.
 */
@file:JvmName("SelectedFilters")

package com.tencent.mlol.agame.impl.map.data

/**
 * 从wrap里面收集已选tag的数据
 */
fun collectSelectedItems(data: WrapData?): List<FilterItem>? {
    // A null or empty filter_list returns null, not an empty list.
    val filterList = data?.filter_list ?: return null
    if (filterList.isEmpty()) {
        return null
    }
    val itemList = mutableListOf<FilterItem>()
    data?.filter_list?.forEach {
        val selectedData = it.selectedData
        // Groups without a selection are skipped, so the result may be empty.
        if (selectedData != null) {
            itemList.add(selectedData)
        }
    }
    return itemList
}
