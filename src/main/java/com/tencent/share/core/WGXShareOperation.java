package com.tencent.share.core;

/** The non-channel items of the share panel. */
public enum WGXShareOperation {
    download,
    download_video,
    favor,
    favored,
    generateImage
}
