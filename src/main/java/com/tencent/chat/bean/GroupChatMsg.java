/*
 * A Message carrying bytes waiting to be sent, and a cache key made from senderUuid and text.
 */
package com.tencent.chat.bean;

import com.tencent.entity.Message;

public class GroupChatMsg extends Message {

    /**
     * 待发送的消息数据
     */
    public byte[] sendData;

    public String getCacheKey() {
        return senderUuid + "_" + text;
    }
}
