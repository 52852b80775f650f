package com.tencent.mudule_web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.base.route.api.RouteInfo;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.opensdk.WebViewHelper;
import com.tencent.smtt.sdk.WebView;

/**
 * The web page: page_scheme://web?url=... (LolRouteModule wraps plain http links into this form) shows
 * the page of its "url" parameter in a web view.
 */
@RouteInfo("valpage://web?url=xxx")
public class WebViewFragment extends FragmentEx {
    private WebView webView;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        WebViewHelper.setup(webView);
        String url = getParam("url", "");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    /** Goes back in the page's history; false when there is nothing to go back to. */
    public boolean goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
