package cn.com.garrivik.update;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "cn.com.garrivik.update";
  public static final String BUILD_TYPE = "release";
  // Field from build type: release
  public static final boolean IS_GOOGLE_PLAY_VERSION = false;
}
