package com.melvodor.shoot.sniper.gun.www;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melvodor.shoot.sniper.gun.www";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "loongcheerGoogleNormal";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.0.5";
  // Fields from product flavor: loongcheerGoogle
  public static final String FLAVOR_channel = "loongcheerGoogle";
  // Fields from product flavor: normal
  public static final String FLAVOR_market = "normal";
}
