/*
 * Holds the config call's result code and the layout versions it carries.
 */
package com.tencent.mlol.dynamiclayout.loader.data;

/**
 * The layout config call's answer.
 */
public class LayoutConfigRsp {
    private int code;
    private LayoutVersionInfo data;

    public int getCode() {
        return code;
    }

    public LayoutVersionInfo getData() {
        return data;
    }
}
