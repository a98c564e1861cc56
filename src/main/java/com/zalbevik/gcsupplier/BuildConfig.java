package com.zalbevik.gcsupplier;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.zalbevik.gcsupplier";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 6201;
    public static final String VERSION_NAME = "6.2.0.1";
    public static final String INTERFACEURL = "https://api.supplierapp.example/";
    public static final String JZSJINTERFACEURL = "http://report-task.supplierapp.example/";
}
