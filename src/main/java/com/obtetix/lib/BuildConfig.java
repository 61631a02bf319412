package com.obtetix.lib;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obtetix.lib";
  public static final boolean FUNC_PREINSTALL = false;
  public static final boolean IS_OEM = false;
}
