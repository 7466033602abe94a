package com.lanmezo.uvc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.lanmezo.uvc";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_BUILD = 57102;
  public static final String GIT_SHA = "6086f381";
  public static final String BUILD_DATE = "2024-08-14 08:57:10 UTC";
  public static final int VERSION_MAJOR = 7;
  public static final int VERSION_MINOR = 4;
  public static final int VERSION_PATCH = 0;
}
