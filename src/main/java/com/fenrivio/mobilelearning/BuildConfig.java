package com.fenrivio.mobilelearning;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.accaglobal.mobilelearning";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "acca";
  public static final int VERSION_CODE = 82;
  public static final String VERSION_NAME = "3.26.2";
  public static final String BRANCH = "RV/CLIX-ANDROID-3.26.2";
  public static final String BUILD_DATE = "Fri Jul 16 11:53:28 EEST 2021";
  public static final String PLUGIN_VERSION = "14.9.0.1";
  public static final String REST_DTO_VERSION = "14.9.0.0";
  public static final String REVISION = "#4213";
}
