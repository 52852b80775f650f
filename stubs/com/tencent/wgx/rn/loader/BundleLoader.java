package com.tencent.wgx.rn.loader;

/** Stands in for the React Native container's bundle loader: which bundle it loaded and how. */
public class BundleLoader {
    private final String bundleName;
    private final LoadResult result;

    public BundleLoader(String bundleName, LoadResult result) {
        this.bundleName = bundleName;
        this.result = result;
    }

    public String getBundleName() {
        return bundleName;
    }

    public LoadResult getResult() {
        return result;
    }
}
