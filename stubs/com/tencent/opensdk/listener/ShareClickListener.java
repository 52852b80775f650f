// Stand-in for the open SDK's share-click listener (com.tencent.opensdk, an outside SDK): told the
// name of the channel or operation picked in a web page's share menu.
package com.tencent.opensdk.listener;

public interface ShareClickListener {
    void onShareClick(String name);
}
