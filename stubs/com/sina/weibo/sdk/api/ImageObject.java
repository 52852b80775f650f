// Stand-in for the Sina Weibo share SDK (not served by any registry): an image part of a Weibo message.
package com.sina.weibo.sdk.api;

public class ImageObject {
    public byte[] imageData;
}
