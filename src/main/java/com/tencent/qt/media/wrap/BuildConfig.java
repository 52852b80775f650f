package com.tencent.qt.media.wrap;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  @Deprecated
  public static final String APPLICATION_ID = "com.tencent.qt.media.wrap";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "val";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  // Fields from default config.
  public static final String LIBRARY_PACKAGE_NAME = "com.tencent.qt.media.wrap";
}
