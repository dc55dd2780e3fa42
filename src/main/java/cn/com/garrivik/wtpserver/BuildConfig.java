package cn.com.garrivik.wtpserver;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "cn.com.garrivik.wtpserver";
  public static final String BUILD_TYPE = "release";
  public static final boolean IS_GOOGLE_PLAY_VERSION = false;
}
