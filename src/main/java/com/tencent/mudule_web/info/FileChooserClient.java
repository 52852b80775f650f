package com.tencent.mudule_web.info;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;

/** Choosing files for a web page's file input. */
public class FileChooserClient {

    /** The page that opens the chooser and hands the chosen files back to the web view. */
    public interface UploadChooser {
        void openImageChooserActivity();

        void setUploadMessage(ValueCallback<Uri> uploadMessage);

        void setUploadMessageAboveL(ValueCallback<Uri[]> uploadMessageAboveL);
    }
}
