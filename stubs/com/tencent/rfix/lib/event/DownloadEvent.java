// Stand-in for the RFix hot-patch SDK (com.tencent.rfix, not served by any registry): a downloaded patch file.
package com.tencent.rfix.lib.event;

public class DownloadEvent {
    private final ConfigEvent.PatchConfig config;
    private final String filePath;

    public DownloadEvent(ConfigEvent.PatchConfig config, String filePath) {
        this.config = config;
        this.filePath = filePath;
    }

    public ConfigEvent.PatchConfig getConfig() {
        return config;
    }

    public String getFilePath() {
        return filePath;
    }
}
