/*
 * Shows a list dialog of album titles and, when one is picked, stores the matching album on the
 * slice and puts its title in the body number view.
 */
package com.tencent.qt.qtl.activity.community.publish.toolbar

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView

import com.tencent.qt.qtl.activity.community.publish.album.AlbumInfo
import com.tencent.wgx.utils.dialog.DialogUtil

internal class AlbumPickClickListener(private val slice : PublishMainSlice, val albums : List<AlbumInfo>?) : View.OnClickListener {
    override fun onClick(view : View) {
        // Null titles become empty strings, so the array has exactly one entry per album and
        // dialog positions line up with album indexes. albums must be non-null when clicked.
        var titles = Array<String>(albums!!.size, {i -> albums!![i].album_title.orEmpty()})
        DialogUtil.showListDialog(slice.getContext(), null, titles, AlbumItemClickListener(this, titles))
    }

    private class AlbumItemClickListener(val parent: AlbumPickClickListener, private val titles: Array<String>) : AdapterView.OnItemClickListener {

        override fun onItemClick(adapterView : AdapterView<*>?, view : View?, position: Int, id: Long) {
            val album_title = titles!![position]
            // Empty titles, including nulls mapped to empty, are ignored, so an untitled album
            // cannot be chosen.
            if (TextUtils.isEmpty(album_title)) {
                return
            }
            // Matching is by title, not position, so with duplicate titles the first album in the
            // list wins.
            for (data in parent.albums!!) {
                if (album_title != data.album_title) {
                    continue
                }
                PublishMainSlice.setAlbumInfo(parent.slice, data)
                PublishMainSlice.getBodyNumView(parent.slice)!!.text = album_title
                break
            }
        }
    }
}
