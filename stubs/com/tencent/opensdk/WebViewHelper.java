// Stand-in for the open SDK's web view setup (com.tencent.opensdk, an outside SDK): here only the platform's
// settings a page needs (scripts and DOM storage) are turned on.
package com.tencent.opensdk;

import android.webkit.WebSettings;
import android.webkit.WebView;

public final class WebViewHelper {
    private WebViewHelper() {
    }

    public static void setup(WebView webView) {
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
        }
    }
}
