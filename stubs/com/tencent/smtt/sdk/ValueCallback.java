// Stand-in for the X5 web view SDK (com.tencent.smtt, not served by any registry): a value handed
// back to the page, such as the files a file chooser picked.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
