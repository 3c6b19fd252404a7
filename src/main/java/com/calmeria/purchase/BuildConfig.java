package com.calmeria.purchase;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calmeria.purchase";
  public static final String BUILD_TYPE = "release";
  // Field from product flavor: 正式环境
  public static final String FLAVOR = "正式环境";
  public static final int VERSION_CODE = 23;
  public static final String VERSION_NAME = "1.7.1";
}
