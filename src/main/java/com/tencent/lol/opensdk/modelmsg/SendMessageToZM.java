package com.tencent.lol.opensdk.modelmsg;

/** A share that another app sends into this app through the open SDK. */
public class SendMessageToZM {
    /** The share request; the publish task only carries it along. */
    public static class Req {
    }
}
