package com.tencent.qt.module_information.view.vh;

/**
 * A card holder whose data goes stale (live scores); the list tells it when it is refreshed and
 * whether the refresh was automatic.
 */
public interface RefreshableViewHolder {
    void onRefresh(boolean autoRefresh);
}
