package com.bralerix.plugin.sms;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bralerix.plugin.sms";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final boolean SHOW_AD = true;
  public static final boolean THEME_APPLY_USE_NATIVE_ADMOD_AD = true;
}
