/*
 * Screen with a WebView that shows a network-check page bundled in the app assets, under a fixed
 * Chinese title and with a back button.
 */
package com.tencent.zone.main;

import com.tencent.container.page.activity.LolActivity;
import com.tencent.opensdk.WebViewHelper;
import com.tencent.smtt.sdk.WebView;

public class NetCheckActivity extends LolActivity {

    @Override
    public void onCreate() {
        super.onCreate();
        WebView web = findViewById(R.id.wv_net_warn);
        WebViewHelper.setup(web);
        web.loadUrl("file:///android_asset/nonet_android.shtml");
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setTitle("检查网络状况");
        enableBackBarButton();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_network_check;
    }
}
