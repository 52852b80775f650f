/*
 * Binds this row's AppLauncherInfo at its list position through a DownloadProgressVh cached as a
 * tag on the item view. A recycled view keeps its holder rather than building a new one.
 */
package com.tencent.game.down.center.item;

import android.content.Context;

import com.tencent.game.down.R;
import com.tencent.game.down.center.viewholder.DownloadProgressVh;
import com.tencent.lego.adapter.core.LegoItem;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.mlol.download.extend.AppLauncherInfo;

/**
 * A row of the game download center: the app's download card with its progress, bound through
 * one DownloadProgressVh kept on the row's view.
 */
public class DownloadItem extends LegoItem {

    private final AppLauncherInfo info;

    public DownloadItem(Context context, AppLauncherInfo info) {
        super(context);
        this.info = info;
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_download_center_item;
    }

    @Override
    public void onBindViewHolder(LegoViewHolder holder, int position) {
        // The tag is stored under an id key so it does not clash with other tags on the view. A
        // fresh view has no holder yet, so one is made and stored here.
        Object tag = holder.itemView.getTag(R.id.game_download_center_vh);
        DownloadProgressVh vh;
        if (tag instanceof DownloadProgressVh) {
            vh = (DownloadProgressVh) tag;
        } else {
            vh = new DownloadProgressVh(holder.itemView);
            holder.itemView.setTag(R.id.game_download_center_vh, vh);
        }
        // Binds with the info this item was built with and the row's current position.
        vh.bindLauncherInfo(info, position);
    }
}
