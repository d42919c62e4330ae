package com.jalmedor.peipei;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalmedor.peipei";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "umeng";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "0.9.6";
}
