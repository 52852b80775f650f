/*
 * Runs once storage permission is granted: it collects the local album pictures already attached
 * to the slice and opens the image album through ICreationService. The album gets those paths
 * preselected and a quota of what is left of nine. The new selection is handed back to the slice
 * by the nested callback. On denial it only shows a toast.
 */
package com.tencent.qt.qtl.activity.community.publish.toolbar

import android.content.Context
import android.text.TextUtils

import com.blankj.utilcode.util.PermissionUtils
import com.tencent.mlol.contentcreation.api.ICreationService
import com.tencent.mlol.contentcreation.api.ImageSelectCallback
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.wgx.utils.toast.ToastUtil

internal class AlbumPermissionCallback(private val slice: PublishMainSlice) : PermissionUtils.SimpleCallback {
    override fun onGranted() {
        val picItems = PublishMainSlice.getPicItemsFor(slice)
        val selectedPaths = ArrayList<String>()
        val size = picItems.size
        if (size > 0) {
            for (item in picItems) {
                // Network pictures and items with an empty file are skipped, and only
                // album-sourced local files become preselected paths.
                if (!TextUtils.isEmpty(item!!.file) && !item!!.isNetworkPic) {
                    if (item!!.isFromAlbum) {
                        selectedPaths.add(item!!.file)
                    }
                }
            }
        }
        // At most nine pictures; pictures not taken from the album still count against the limit
        val remaining = 9 - (size - selectedPaths.size)
        val context: Context = slice.getContext()!!
        // With 4 items of which 3 are album files, the 3 paths are passed with a limit of 9 - (4 -
        // 3) = 8.
        ServiceLocator.getService(ICreationService::class.java).openImageAlbum(context, 1, remaining, selectedPaths, AlbumSelectCallback(this))
    }

    override fun onDenied() {
        ToastUtil.show("请打开存储权限后再试")
    }

    private class AlbumSelectCallback(private val permissionCallback: AlbumPermissionCallback) : ImageSelectCallback {
        override fun onSelected(selectedPaths: List<String>) {
            PublishMainSlice.addPictureUrlsFor(permissionCallback.slice, selectedPaths)
        }
    }
}
