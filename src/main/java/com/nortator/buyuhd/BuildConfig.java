package com.nortator.buyuhd;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.nortator.buyuhd";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "nortator";
  public static final int VERSION_CODE = 10900;
  public static final String VERSION_NAME = "1.9.0";
}
