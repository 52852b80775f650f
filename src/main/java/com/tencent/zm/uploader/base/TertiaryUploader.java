package com.tencent.zm.uploader.base;

/** The third uploader (logs). No endpoint of its own is named in the code, so it posts where the primary does. */
public class TertiaryUploader extends BaseImageUploader {
}
