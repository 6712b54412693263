package com.galmetra.audiobox;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galmetra.audiobox";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cloud";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "1.8.2";
  public static final boolean FORCE_BACKEND = true;
  public static final String BAKED_ARK_KEY = "";
  public static final String BAKED_VOLC_APP_ID = "";
  public static final String BAKED_VOLC_TOKEN = "";
}
