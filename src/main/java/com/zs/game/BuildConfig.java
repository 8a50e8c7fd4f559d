package com.zs.game;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zalvaza.cgwz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cgwzCgwzzs2Ccc2_2_1";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.0.8";
  // Field from product flavor: cgwz
  public static final String FLAVOR_app = "cgwz";
  // Field from product flavor: ccc2_2_1
  public static final String FLAVOR_engine = "ccc2_2_1";
  // Field from product flavor: cgwzzs2
  public static final String FLAVOR_channel = "cgwzzs2";
}
