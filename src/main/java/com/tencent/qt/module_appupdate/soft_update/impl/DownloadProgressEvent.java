package com.tencent.qt.module_appupdate.soft_update.impl;

/** Progress of the update download, in percent; the confirm screen shows it. */
public class DownloadProgressEvent {
    public int progress;
}
