// Stand-in for the X5 web view (com.tencent.smtt, Tencent's browser kernel SDK, not served by any
// registry): here the platform web view.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
