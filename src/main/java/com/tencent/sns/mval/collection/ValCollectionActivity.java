/*
 * Shows the user's favorites as a routed feed page inside a fragment-hosting activity, with a
 * title-bar search button that jumps to the favorites search route. It registers with EventCenter
 * on create and unregisters on destroy. Between those two calls, a favorite-removal event makes it
 * refresh the content fragment when that fragment is a LabelInfoFragment.
 */
package com.tencent.sns.mval.collection;

import android.net.Uri;
import android.view.View;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.container.page.activity.FragmentUriActivity;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.mlol.favor.api.NewsFavorRemoveEvent;
import com.tencent.qt.module_information.view.LabelInfoFragment;
import com.tencent.qtl.sns.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的收藏
 */
public class ValCollectionActivity extends FragmentUriActivity {
    @Override
    protected void onCreate() {
        super.onCreate();
        EventCenter.getInstance().register(this);
        loadFragment();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        enableBackBarButton();
        setTitle("我的收藏");
        getTitleView().addRightButton(R.drawable.val_nav_icon_search, v -> openSearch(v));
    }


    private void openSearch(View v) {
        ActivityRouteManager.getInstance().jump(this, "valpage://feeds/favorite_search?");
    }

    /**
     * 接收取消收藏事件
     */
    @Subscribe
    public void onNewsFavorRemoveEvent(NewsFavorRemoveEvent event) {
        // Other fragment types are left untouched, so a removal only refreshes the list when the
        // hosted page is a LabelInfoFragment.
        if(getContentFragment() instanceof LabelInfoFragment){
            ((LabelInfoFragment)getContentFragment()).refresh();
        }
    }

    @Override
    protected String getRouteUrl() {
        List<String> feedsList = new ArrayList<>();
        feedsList.add("https://app.service.example/go/favorites/list?refreshInterval=2000");

        Uri.Builder builder = Uri.parse("valpage://feeds/favorite_list").buildUpon();
        builder.appendQueryParameter("urls", GsonUtils.toJson(feedsList));
        builder.appendQueryParameter("waterFlow", "1");
        builder.appendQueryParameter("pageType", "favorite");
        builder.appendQueryParameter("noMoreTips", "我是有底线哒");
        return builder.build().toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate, so the event center no
        // longer holds this activity once it is destroyed.
        EventCenter.getInstance().unregister(this);
    }
}
