package com.tencent.container.protocol.base;

/** What a request's own parser reads out of an answer: its result code, message and whether it succeeded. */
public class ProtocolResponse {
    public int result;
    public String msg;
    public boolean success;
}
