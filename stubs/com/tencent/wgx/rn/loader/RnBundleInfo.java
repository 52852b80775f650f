package com.tencent.wgx.rn.loader;

/** Stands in for the React Native container's bundle info: the module, where it was read from and its file version. */
public class RnBundleInfo {
    public String moduleName;
    public String uri;
    public String fileVersion;
}
