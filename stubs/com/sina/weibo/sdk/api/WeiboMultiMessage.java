// Stand-in for the Sina Weibo share SDK (not served by any registry): the message handed to the Weibo app.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public Object mediaObject;
}
