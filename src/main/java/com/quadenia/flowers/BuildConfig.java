package com.quadenia.flowers;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.quadenia.flowers";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 167;
  public static final String VERSION_NAME = "@string/app_version";
}
