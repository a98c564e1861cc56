/*
 * Holds code, success and data, all kept as strings.
 */
package com.zalbevik.gcsupplier.beans;

public class JsonResultPost {
    public String code;
    public String success;
    public String data;
}
