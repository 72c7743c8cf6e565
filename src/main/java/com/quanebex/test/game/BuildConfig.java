package com.quanebex.test.game;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.quanebex.test.game";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 1000150;
  public static final String VERSION_NAME = "1.0.150";
}
