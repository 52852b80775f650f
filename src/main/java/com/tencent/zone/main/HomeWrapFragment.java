/*
 * Hosts one child fragment, created by FragmentRouter from the uri route parameter, inside its own
 * container and offsets its view below the top inset. Tab data passed to setTabData and the
 * style_config and home_page_show parameters are written into the child's argument bundle. Tab
 * data given before the child exists is kept in pendingTabData until onCreateView creates the
 * child and applies it.
 */
package com.tencent.zone.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.base.route.activity.FragmentRouter;
import com.tencent.base.route.api.RouteInfo;
import com.tencent.common.log.Logger2;
import com.tencent.container.page.activity.title.TitleBarUtils;
import com.tencent.container.page.fragment.FragmentEx;

@RouteInfo("valpage://home_wrap_ui?uri=")
public class HomeWrapFragment extends FragmentEx {
    Fragment childFragment;
    String pendingTabData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMtaMode(MtaMode.NONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_wrap, container, false);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)view.getLayoutParams();
        if (lp != null) {
            // The top margin pushes the content below the inset and is applied only when the
            // inflated view carries layout params.
            lp.setMargins(0, TitleBarUtils.getTopInset(container.getContext()), 0, 0);
        }

        String uri = getRouteUri();
        childFragment = FragmentRouter.getInstance().create(view.getContext(), uri);

        // When the router returns null for the uri, no child is added and the returned view stays
        // empty.
        if (childFragment != null) {

            //把Tab数据传给子Fragment
            applyTabData();
            //应用样式
            applyStyleConfig();

            // 添加Fragment
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Arguments are written before the transaction so the child sees them when it starts;
            // commitAllowingStateLoss commits even after state was saved, accepting that the
            // change may be lost on restore.
            transaction.replace(R.id.fragment_container, childFragment);
            Logger2.i(TAG, "create fragment:" + childFragment.getClass().getSimpleName());
            transaction.commitAllowingStateLoss();
        }

        return view;
    }

    /**
     * Subclasses can override this to pick a different route; the default is the uri parameter or
     * an empty string.
     */
    protected String getRouteUri() {
        return getParam("uri", "");
    }

    public void setTabData(String tabData) {
        pendingTabData = tabData;
        applyTabData();
    }

    /**
     * Clearing pendingTabData after writing means each value is applied once; with no child yet or
     * empty data the pending value waits untouched.
     */
    private void applyTabData() {
        if (childFragment != null && !TextUtils.isEmpty(pendingTabData)) {
            Bundle args = childFragment.getArguments();
            if (args == null) {
                args = new Bundle();
            }
            args.putString("tab_data", pendingTabData);
            pendingTabData = null;
        }
    }

    private void applyStyleConfig() {
        if (childFragment != null) {
            Bundle bundle = childFragment.getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }

            //应用样式配置
            String style_config = getParam("style_config", "");
            if (!TextUtils.isEmpty(style_config)) {
                bundle.putString("style_config", style_config);
            }

            //应用mainPage配置
            String home_page_show = getParam("home_page_show", "");
            if (!TextUtils.isEmpty(home_page_show)) {
                bundle.putString("home_page_show", home_page_show);
            }
        }
    }
}
