package com.rallavex.engageapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.klassroom.konnect";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Klassroom";
  public static final int VERSION_CODE = 173;
  public static final String VERSION_NAME = "0.1.673";
}
