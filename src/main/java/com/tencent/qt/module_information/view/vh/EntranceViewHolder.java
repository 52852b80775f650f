package com.tencent.qt.module_information.view.vh;

import android.view.View;

import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * The game entrance row of a feed list. A floating one stands over the list without its card
 * background; a sticky one is moved to the offset it is given (updateOffset) as the list scrolls.
 */
public class EntranceViewHolder extends InfoEntranceVh<SimpleInfoEntity.CommonEntranceInfoEntity> {

    private boolean sticky;

    public EntranceViewHolder(View itemView, boolean keepVisible) {
        super(itemView);
        setKeepVisible(keepVisible);
    }

    /** The entrance cells. */
    public View getContentView() {
        return getRecyclerView();
    }

    public void setFloating(boolean floating) {
        setSkipBackground(floating);
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    /** Moves a sticky row to y (from the list's top), animated when asked. */
    public void updateOffset(int y, boolean animate) {
        if (!sticky) {
            return;
        }
        itemView.animate().cancel();
        if (animate) {
            itemView.animate().translationY(y).setDuration(150L).start();
        } else {
            itemView.setTranslationY(y);
        }
    }
}
