// Stand-in for the open SDK's web view snapshot (com.tencent.opensdk, an outside SDK): draws the
// web view's visible area into a bitmap.
package com.tencent.opensdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebView;

public class WebViewCapture {
    public static Bitmap capture(WebView webView) {
        if (webView == null || webView.getWidth() <= 0 || webView.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
