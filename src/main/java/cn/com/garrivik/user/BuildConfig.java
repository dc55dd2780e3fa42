package cn.com.garrivik.user;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "cn.com.garrivik.user";
  public static final String BUILD_TYPE = "release";
  public static final boolean IS_MFA_LOGIN = false;
}
