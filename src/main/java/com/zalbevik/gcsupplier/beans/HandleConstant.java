/*
 * Shared static state: fixed request codes, two global flags and three volatile strings reached
 * through static accessors.
 */
package com.zalbevik.gcsupplier.beans;

public class HandleConstant {
	public static final int PHOTOGRAPH = 101;
	public static final int ALBUM = 102;
	public static final int LOCATION_CODE=201;
	public static boolean isPopActivityDialog = false;
	public static boolean isCheckUpdate = false;
    /**
     * volatile makes a value written on one thread visible to reads on any other thread; the two
     * public boolean flags above are plain static fields.
     */
    private static volatile String city;
    private static volatile String code;
    private static volatile String companyaddress;

    public static String getCity() {
        return city;
    }

    public static void setCity(String city) {
        HandleConstant.city = city;
    }

    public static String getCode() {
        return code;
    }

    public static void setCode(String code) {
        HandleConstant.code = code;
    }

    public static String getCompanyaddress() {
        return companyaddress;
    }

    public static void setCompanyaddress(String companyaddress) {
        HandleConstant.companyaddress = companyaddress;
    }
}
