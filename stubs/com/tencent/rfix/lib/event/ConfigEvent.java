// Stand-in for the RFix hot-patch SDK (com.tencent.rfix, not served by any registry): the patch config the server answered.
package com.tencent.rfix.lib.event;

public class ConfigEvent {
    private final PatchConfig config;

    public ConfigEvent(PatchConfig config) {
        this.config = config;
    }

    public PatchConfig getConfig() {
        return config;
    }

    /** A patch config: its id and whether it names a patch to apply. */
    public static class PatchConfig {
        private final String configId;
        private final boolean valid;

        public PatchConfig(String configId, boolean valid) {
            this.configId = configId;
            this.valid = valid;
        }

        public String getConfigId() {
            return configId;
        }

        public boolean isValid() {
            return valid;
        }
    }
}
