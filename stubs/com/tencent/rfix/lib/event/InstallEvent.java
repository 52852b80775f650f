// Stand-in for the RFix hot-patch SDK (com.tencent.rfix, not served by any registry): the result of installing a patch.
package com.tencent.rfix.lib.event;

public class InstallEvent {
    private final PatchResult patchResult;

    public InstallEvent(PatchResult patchResult) {
        this.patchResult = patchResult;
    }

    public PatchResult getPatchResult() {
        return patchResult;
    }

    public static class PatchResult {
        private final String configId;
        private final boolean successFirstTime;

        public PatchResult(String configId, boolean successFirstTime) {
            this.configId = configId;
            this.successFirstTime = successFirstTime;
        }

        public String getConfigId() {
            return configId;
        }

        public boolean isPatchSuccessFirstTime() {
            return successFirstTime;
        }
    }
}
