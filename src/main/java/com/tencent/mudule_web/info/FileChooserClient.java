package com.tencent.mudule_web.info;

import android.net.Uri;
import android.webkit.WebChromeClient;

import com.tencent.smtt.sdk.ValueCallback;

/** Choosing files for a web page's file input: the page's chooser opens the picker and hands the chosen files back. */
public class FileChooserClient extends WebChromeClient {

    /** The page that opens the chooser and hands the chosen files back to the web view. */
    public interface UploadChooser {
        void openImageChooserActivity();

        void setUploadMessage(ValueCallback<Uri> uploadMessage);

        void setUploadMessageAboveL(ValueCallback<Uri[]> uploadMessageAboveL);
    }

    private final UploadChooser chooser;

    public FileChooserClient(UploadChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public boolean onShowFileChooser(android.webkit.WebView webView, android.webkit.ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        chooser.setUploadMessageAboveL(filePathCallback::onReceiveValue);
        chooser.openImageChooserActivity();
        return true;
    }
}
