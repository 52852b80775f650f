package com.tencent.wgx.rn.loader;

/** Stands in for the React Native container's record of one bundle load: the bundle loaded. */
public class RnLoadRecord {
    private final RnBundleInfo bundleInfo;

    public RnLoadRecord(RnBundleInfo bundleInfo) {
        this.bundleInfo = bundleInfo;
    }

    public RnBundleInfo getBundleInfo() {
        return bundleInfo;
    }
}
