package com.tencent.mudule_web;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.webkit.WebViewClient;

import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.base.route.api.RouteInfo;
import com.tencent.common.opensdk.web_extension.PageInfoModule;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.lol.jsapi.function.PagePresentationModule;
import com.tencent.mudule_web.info.FileChooserClient;
import com.tencent.opensdk.WebViewHelper;
import com.tencent.smtt.sdk.WebView;

/**
 * The web page: page_scheme://web?url=... (LolRouteModule wraps plain http links into this form) shows
 * the page of its "url" parameter in a web view; so does page_scheme://web_pure?url=..., the content
 * of PureWebActivity. A page's file input asks a host page that is a FileChooserClient.UploadChooser for the files.
 */
@RouteInfo(value = "valpage://web?url=xxx", values = {"valpage://web_pure?url=xxx"})
public class WebViewFragment extends FragmentEx {
    private WebView webView;
    private PageInfoModule.PageInfoListener pageInfoListener;
    private PagePresentationModule.MenuListener menuListener;
    private PagePresentationModule presentationModule;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        WebViewHelper.setup(webView);
        // A loaded page tells its url and title; an app link (valpage://... or another non-http scheme) in the page opens
        // through the router instead of loading here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                Uri uri = Uri.parse(url);
                return uri.isHierarchical() && !"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())
                        && ActivityRouteManager.getInstance().jump(view.getContext(), url);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                if (pageInfoListener != null) {
                    PageInfoModule.PageInfo info = new PageInfoModule.PageInfo();
                    info.url = url;
                    info.title = view.getTitle();
                    pageInfoListener.onPageInfoChange(info);
                }
            }
        });
        if (getActivity() instanceof FileChooserClient.UploadChooser) {
            webView.setWebChromeClient(new FileChooserClient((FileChooserClient.UploadChooser) getActivity()));
        }
        String url = getParam("url", "");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    public void setPageInfoListener(PageInfoModule.PageInfoListener listener) {
        pageInfoListener = listener;
    }

    /** Gets the title-bar menu a page asks for (through its JS bridge, which this web view doesn't have). */
    public void setMenuListener(PagePresentationModule.MenuListener listener) {
        menuListener = listener;
    }

    /** The menu of the page; null while the page has asked for none. */
    public PagePresentationModule getPresentationModule() {
        return presentationModule;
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
