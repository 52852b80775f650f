package com.tencent.picture.lib;

/** Where a highlight ("wonderful moment") video is: on the device, in the cloud, or downloading. */
public enum WonderfulDown {
    LOCAL,
    CLOUD,
    DOWNING
}
