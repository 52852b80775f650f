package com.tencent.qt.module_information.view.favzone

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import com.blankj.utilcode.util.SizeUtils
import com.tencent.container.net.url.UrlEncoder
import com.tencent.info.config.InfoCacheKeys
import com.tencent.kit.cache.store.CacheManager
import com.tencent.qtl.module_account.account.data.GameData

/**
 * The favorite games of the feed settings: each game a check box in the container. The chosen
 * game ids, joined by "_", are kept per user and fill the $FAVZONE$ of the feed addresses.
 */
class FavZoneHelper {

    /** Told the selection that was saved. */
    interface SaveCallback {
        fun onSaved(selectedGames: String)
    }

    private val boxes = LinkedHashMap<String, CheckBox>()

    fun bindView(container: View, itemHeightDp: Float, list: List<GameData>) {
        val group = container as? ViewGroup ?: return
        val column = LinearLayout(container.context).apply { orientation = LinearLayout.VERTICAL }
        group.removeAllViews()
        group.addView(column)
        boxes.clear()
        for (game in list) {
            val id = game.gameId ?: continue
            val box = CheckBox(container.context)
            box.text = game.gameName
            box.minHeight = SizeUtils.dp2px(itemHeightDp)
            column.addView(box)
            boxes[id] = box
        }
        resetSelection()
    }

    /** The chosen ids joined by "_"; "" for none. */
    fun getSelectedGames(): String = boxes.filterValues { it.isChecked }.keys.joinToString("_")

    /** Checks just these ids; null keeps the selection. */
    fun setSelectedGames(ids: List<String>?) {
        ids ?: return
        boxes.forEach { (id, box) -> box.isChecked = id in ids }
    }

    /** Back to the saved selection. */
    fun resetSelection() {
        val saved = savedGames().split("_")
        boxes.forEach { (id, box) -> box.isChecked = id in saved }
    }

    fun saveSelectedGames(callback: SaveCallback) {
        val selected = getSelectedGames()
        CacheManager.getInstance().put(InfoCacheKeys.getFavZoneKey(), selected)
        UrlEncoder.putPlaceholder("\$FAVZONE\$", selected)
        callback.onSaved(selected)
    }

    private fun savedGames(): String = CacheManager.getInstance().get(InfoCacheKeys.getFavZoneKey(), "") as? String ?: ""
}
