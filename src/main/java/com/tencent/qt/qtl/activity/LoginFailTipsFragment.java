/*
 * Fragment shown after a login failure whose tips panel is visible only while the device has no
 * network. A NetStateReceiver listener added in onCreate and removed in onDestroy drives that
 * visibility. The relogin button shows a network-error toast when offline. Otherwise it hides the
 * panel and, 800 ms later on the main executor, picks one path. With no user id in AuthManager it
 * logs out and opens the login page through a view intent. With a user id it calls
 * AuthSuite.refresh() to renew the login state.
 */
package com.tencent.qt.qtl.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.NetworkUtils;
import com.tencent.common.log.Logger2;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.qt.qtl.R;
import com.tencent.wglogin.authsuite.AuthSuite;
import com.tencent.wglogin.authsuite.core.AuthManager;
import com.tencent.wglogin.authsuite.util.NetStateListener;
import com.tencent.wglogin.authsuite.util.NetStateReceiver;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.toast.ToastUtil;

public class LoginFailTipsFragment extends FragmentEx {
    private static String TAG = "kai|LoginFailTipsFragment";
    private NetStateListener netStateListener;
    private View contentView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventCenter.getInstance().register(this);
        setMtaMode(MtaMode.NONE);
        // The listener can fire before onCreateView has inflated the layout;
        // updateContentVisibility then does nothing because contentView is still null.
        netStateListener = new NetStateListener() {
            @Override
            public void onConnected() { //有网络
                updateContentVisibility(true);
            }

            @Override
            public void onDisconnected() { //无网络
                updateContentVisibility(false);
            }
        };
        NetStateReceiver.addListener(netStateListener); //增加网络监听
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fail_tips, container, false);
        contentView = view.findViewById(R.id.login_fail_content);
        View v = view.findViewById(R.id.relogin);
        v.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                if(!NetworkUtils.isConnected()){
                    ToastUtil.showNetworkError();
                }else {
                    // Hides the panel at once so it is not shown while the delayed logout or
                    // refresh runs; a later disconnect callback makes it visible again.
                    contentView.setVisibility(View.GONE);
                    ThreadManager.getInstance().getMainExecutor().executeDelayed(
                            new Runnable() {
                                public void run() {
                                    if (TextUtils.isEmpty(AuthManager.getInstance().getUserId())){
                                        //无userID,跳转到登录页面
                                        Logger2.error("kai|Login", "License中的userId为空，无法自动刷新，直接退出到登录页面");
                                        // Logout happens before the login page is opened. The
                                        // intent has no package set, so any activity matching the
                                        // view action and that URI can receive it. If no activity
                                        // is on top, nothing is started.
                                        AuthSuite.logout();
                                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("valpage://login"));
                                        Activity topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
                                        if(topActivity != null) {
                                            topActivity.startActivity(intent);
                                        }
                                    }else {
                                        //自动刷新登录态
                                        AuthSuite.refresh();
                                    }
                                }
                            }
                    , 800);
                }
            }
        });
        // Syncs visibility with the current connection now that contentView exists, covering
        // listener calls that came earlier and found it null.
        updateContentVisibility(NetworkUtils.isConnected());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the EventCenter registration in onCreate; both this and the network listener
        // removal must happen, or the fragment stays referenced after destruction.
        EventCenter.getInstance().unregister(this);
        if (netStateListener != null) {
            NetStateReceiver.removeListener(netStateListener);
        }
    }

    /**
     * Inverted on purpose: connected hides the tips, disconnected shows them.
     */
    private void updateContentVisibility(boolean hasNet) {
        Logger2.debug(TAG, "是否有网络：" + hasNet);
        if (contentView != null) {
            contentView.setVisibility(hasNet ? View.GONE : View.VISIBLE);
        }
    }
}
