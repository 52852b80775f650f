/*
 * Forwards each non-null video login ticket from TVKLoginManager to the H5 side via
 * ArcaneJsBridgeSlice.notifyVuidRefreshed.
 */
package com.tencent.video_center.arcane.slices;

import androidx.lifecycle.Observer;

import com.tencent.container.page.activity.QTActivity;
import com.tencent.container.page.slice.base.BaseSlice;
import com.tencent.tvkplayer.login.TVKLoginManager;
import com.tencent.tvkplayer.login.TVKTicket;

public class ArcaneLoginSlice extends BaseSlice {

    @Override
    public void onCreate() {
        // With the activity as LifecycleOwner, tickets arrive only while it is started and the
        // observer is removed on destroy; a context that is not a QTActivity gets no observer.
        if (getContext() instanceof QTActivity){
            TVKLoginManager.INSTANCE.getTicketLiveData().observe((QTActivity) getContext(), new Observer<TVKTicket>() {
                @Override
                public void onChanged(TVKTicket ticket) {
                    onTicketChanged(ticket);
                }
                private void onTicketChanged(TVKTicket ticket) {
                    if (ticket != null){
                        getSlice(ArcaneJsBridgeSlice.class).notifyVuidRefreshed(ticket);
                    }
                }
            });
        }
    }
}
