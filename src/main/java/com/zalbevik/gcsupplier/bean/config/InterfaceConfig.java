/*
 * Table of server base locations and relative API paths. The base strings are mutable statics that
 * can be repointed at runtime, while the endpoint paths are final constants with no leading slash,
 * so they join cleanly onto bases that end in one.
 */
package com.zalbevik.gcsupplier.bean.config;

import com.zalbevik.gcsupplier.net.UriUtil;

public class InterfaceConfig {

    /**
     * Resolved once at class load through UriUtil.serverAddress; assigning HOST later does not
     * re-run that call.
     */
    public static String HOST = UriUtil.serverAddress("http://10.1.77.29:8889/");
    public static String INTERFACEURL = "https://api.supplier.example/";
    /**
     * Starts empty, so any path appended to it stays relative until it is assigned.
     */
    public static String JZSJINTERFACEURL = "";


    /**
     * Reads HOST at call time, so a runtime change to HOST shows up in every later result.
     */
    public static String getQRcodeUriBase() {
        return HOST;
    }


    public static final String DICTS = "api/dicts";
    /**
     * 获取版本信息
     */
    public static final String VERSIONS = "api/versions";
    public static final String UPLOADS = "api/uploads";
    /**
     * 获取项目列表
     */
    public static final String PROJECTS = "api/projects";
    public static final String ACCOUNTS = "api/accounts";
    public static final String TOKENS = "api/tokens";
    public static final String ORDERS = "api/orders";
    public static final String PRODUCTS = "api/products";
    public static final String UPDATECOUNT = "api/sys/functions/update";

    /**
     * 获取欢迎页图片
     */
    public static final String BANNERS = "api/banners?type=WELCOME_PAGE";
    /**
     * 日志url
     */
    public static final String LOG_URL = "http://stats.supplier.example/log";
}
