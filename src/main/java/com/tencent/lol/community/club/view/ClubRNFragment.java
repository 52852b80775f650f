/*
 * React Native fragment that passes club selection and refresh requests to its script side as
 * RnBridge events. It observes the same activity-scoped "club_home_select_info" LiveData as the
 * club home page, and each change sends "RefreshClubData". refresh() sends "Refresh" and always
 * returns true, and both calls do nothing while the bridge is null.
 */
package com.tencent.lol.community.club.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.base.route.api.RouteInfo;
import com.tencent.common.mvvm.LiveDataViewModel;
import com.tencent.container.refresh.Refreshable;
import com.tencent.lol.community.club.data.entity.ClubSummaryEntity;
import com.tencent.qt.qtl.rn.activity.RNFragment;
import com.tencent.wgx.rn.extend.bridge.core.RnBridge;

@RouteInfo("valpage://club_rn_page?entry=TVStationList&bundle=xxx&rnParam=xxx&title=我的")
public class ClubRNFragment extends RNFragment implements Refreshable {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        new ViewModelProvider((FragmentActivity) view.getContext()).get("club_home_select_info", LiveDataViewModel.class).getLiveData().observe(getViewLifecycleOwner(), entity -> refreshClubData((ClubSummaryEntity) entity));
    }

    private void refreshClubData(@Nullable ClubSummaryEntity entity) {
        RnBridge bridge = getRnBridge();
        if (bridge != null) {
            Bundle bundle = new Bundle();
            // A null selection sends only the type, without query_id.
            if (entity != null) {
                bundle.putString("query_id", "" + entity.id);
            }
            // Type comes from the route parameter and defaults to "club".
            bundle.putString("type", "" + (String) getParam("type", "club"));
            bridge.sendEvent("RefreshClubData", bundle);
        }
    }

    @Override
    public boolean refresh() {
        RnBridge bridge = getRnBridge();
        if (bridge != null) {
            bridge.sendEvent("Refresh", new Bundle());
        }
        return true;
    }

}
