/*
 * Searches the user's favorites and shows the results below a search bar. Each trimmed text
 * change, and each released Enter key, calls search. It builds a feeds route whose single feed URL
 * carries the URL-encoded keyword, creates a fragment for it through FragmentRouter and swaps that
 * fragment into the container. An empty keyword clears the container instead, and the cancel
 * button finishes the activity.
 */
package com.tencent.sns.mval.collection;

import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.tencent.base.route.activity.FragmentRouter;
import com.tencent.common.log.Logger2;
import com.tencent.container.page.activity.LolActivity;
import com.tencent.qtl.sns.R;
import com.tencent.wegamex.components.search.SearchBarView;
import com.tencent.wgx.utils.click.SafeClickListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索我的收藏
 */
public class ValCollectionSearchActivity extends LolActivity {
    private ViewGroup container;
    private SearchBarView searchBar;

    private Fragment resultFragment;
    @Override
    protected void onCreate() {
        super.onCreate();

        // 状态栏占位视图
        if (findViewById(R.id.nav_status_bar) != null) {
            // Applied only when the layout has the status-bar placeholder; it gets a top margin
            // equal to the status bar height so the search bar sits below the status bar.
            BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.nav_status_bar));
        }

        // 隐藏标题栏
        getTitleView().setVisibility(View.GONE);

        container = findViewById(R.id.container);

        searchBar = findViewById(R.id.searchBar);
        searchBar.setHint("搜索我的收藏");
        searchBar.getETInput().setHintTextColor(getResources().getColor(R.color.VAL_C5));
        searchBar.setTextChangeObserver(new SearchBarView.TextChangeObserver() {
            @Override
            public void onTextChange(CharSequence s) {
                String content = s.toString().trim();
                // A new search runs on every change, so typing "abc" creates and swaps in three
                // result fragments in turn.
                search(content);
            }
        });
        searchBar.getETInput().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter is handled and consumed; its key-down and all other
                // keys return false and keep their default handling. The keyword read here is not
                // trimmed, unlike the text-change path.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String keyword = searchBar.getETInput().getText().toString();
                    search(keyword);
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                finish();
            }
        });
    }


    private void search(String keyword) {
        // A null or empty keyword removes the container's child views and builds no route.
        if(TextUtils.isEmpty(keyword)){
            container.removeAllViews();
            return;
        }
        container.setVisibility(View.VISIBLE);
        try {
            // URLEncoder.encode without a charset uses the platform default charset; the encoded
            // keyword becomes the keyword query value of the favorites list URL.
            String url = "https://app.service.example/go/favorites/list?keyword="+ URLEncoder.encode(keyword);
            List<String> feedsList = new ArrayList<>();
            feedsList.add(url);

            Uri.Builder builder = Uri.parse("valpage://feeds/search").buildUpon();
            builder.appendQueryParameter("urls", GsonUtils.toJson(feedsList));
            builder.appendQueryParameter("title", "收藏搜索");
            builder.appendQueryParameter("updateType", "clear");
            builder.appendQueryParameter("noCache", "1");
            builder.appendQueryParameter("noRefresh", "1");
            builder.appendQueryParameter("waterFlow", "1");
            builder.appendQueryParameter("pageType", "favorite");
            builder.appendQueryParameter("noMoreTips", "我是有底线哒");
            // A null fragment from the router leaves the current container contents as they are.
            resultFragment = FragmentRouter.getInstance().create(this, builder.build().toString());
            if(resultFragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, resultFragment);
                Logger2.info(TAG, "create fragment:" + resultFragment.getClass().getSimpleName());
                // commitAllowingStateLoss lets the replace go through even after the activity
                // state has been saved, where commit would throw.
                transaction.commitAllowingStateLoss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        enableBackBarButton();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_val_collection_search;
    }
}
