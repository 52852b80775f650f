/*
 * Shows the top summary (date and honor) for the selected club. It is fed by an activity-scoped
 * LiveDataViewModel stored under the key "club_home_select_info". onViewCreated builds the view
 * through the overridable createSummaryView and then observes the live data. Each new value goes
 * to the view's refresh, which ends in bindEntity. Subclasses can supply a different
 * BaseRefreshView.
 */
package com.tencent.lol.community.club.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.common.mvvm.BaseRefreshView;
import com.tencent.common.mvvm.LiveDataViewModel;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.lol.community.club.R;
import com.tencent.lol.community.club.data.entity.ClubSummaryEntity;

public class BaseClubSummaryFragment extends FragmentEx {
    @Override
    public View onCreateContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_club_player_summary, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaseRefreshView<ClubSummaryEntity> summaryView = createSummaryView(view);
        // The view's context must be a FragmentActivity, otherwise the cast throws. Because the
        // model is scoped to that activity, any component of the same activity that uses the same
        // key shares it.
        FragmentActivity activity = (FragmentActivity) view.getContext();

        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so a recreated view does not add a second observer. Each value must be a
        // ClubSummaryEntity or null, or the cast fails.
        new ViewModelProvider(activity)
                .get("club_home_select_info", LiveDataViewModel.class)
                .getLiveData()
                .observe(getViewLifecycleOwner(), entity -> updateSummary(summaryView, (ClubSummaryEntity) entity));
    }

    private static void updateSummary(BaseRefreshView<ClubSummaryEntity> baseRefreshView,
                                      ClubSummaryEntity newItem) {
        baseRefreshView.refresh(newItem);
    }

    /**
     * By default this binds a ClubSummaryView that uses this fragment as its lifecycle owner.
     */
    protected BaseRefreshView<ClubSummaryEntity> createSummaryView(View view) {
        return new ClubSummaryView(view, this);
    }


    /**
     * 顶部汇总统计View
     */
    public static class ClubSummaryView extends BaseRefreshView<ClubSummaryEntity> {
        private TextView teamDateView;
        private ImageView honorFlagView;
        private TextView honorView;
        private View honorContainer;

        public ClubSummaryView(View view, LifecycleOwner owner) {
            super(view, owner);
        }

        @Override
        protected void initView(View view) {
            super.initView(view);
            teamDateView = (TextView) view.findViewById(R.id.team_date);
            honorView = view.findViewById(R.id.honor);
            honorFlagView = view.findViewById(R.id.honor_flag);
            honorContainer = view.findViewById(R.id.honor_container);
        }

        @Override
        protected void onRefresh(ClubSummaryEntity newData) {
            bindEntity(newData);
        }

        /**
         * A null entity leaves the previous content in place. honorContainer is null-checked
         * because findViewById returns null for an id the layout lacks. The other three views are
         * used without a check, so the layout must contain them.
         */
        protected void bindEntity(ClubSummaryEntity newItem) {
            if (newItem == null) {
                return;
            }

            teamDateView.setText(newItem.time_content);
            if (honorContainer != null) {
                honorContainer.setVisibility(!TextUtils.isEmpty(newItem.honor_title) ? View.VISIBLE : View.GONE);
            }
            honorView.setText(newItem.honor_title);

            // The flag is hidden when the logo URL is empty; otherwise it loads with the default
            // drawable as its fallback image.
            if (!TextUtils.isEmpty(newItem.honor_logo_url)) {
                honorFlagView.setVisibility(View.VISIBLE);
                ImageLoader3.load(honorFlagView.getContext(), newItem.honor_logo_url, honorFlagView, R.drawable.default_l_dark);
            } else {
                honorFlagView.setVisibility(View.GONE);
            }
        }
    }
}
