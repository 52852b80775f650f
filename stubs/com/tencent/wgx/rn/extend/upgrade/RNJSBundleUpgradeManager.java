package com.tencent.wgx.rn.extend.upgrade;

/**
 * Stands in for the React Native container's bundle upgrade manager: where a module's bundle is downloaded from and
 * its version. Nothing is downloaded here, so a module has neither.
 */
public class RNJSBundleUpgradeManager {
    private static final RNJSBundleUpgradeManager instance = new RNJSBundleUpgradeManager();

    public static RNJSBundleUpgradeManager getInstance() {
        return instance;
    }

    public String getBundleUrl(String moduleName) {
        return "";
    }

    public String getYoVersion(String moduleName) {
        return "";
    }
}
