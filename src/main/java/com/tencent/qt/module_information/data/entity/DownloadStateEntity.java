package com.tencent.qt.module_information.data.entity;

/**
 * The download state bar fixed on top of a feed list; it carries no data of its own.
 */
public class DownloadStateEntity {

    public static DownloadStateEntity create() {
        return new DownloadStateEntity();
    }
}
