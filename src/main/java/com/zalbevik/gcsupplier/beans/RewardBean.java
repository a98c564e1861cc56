/*
 * Holds a reward's content, isShow, type and urlName, all as public strings.
 */
package com.zalbevik.gcsupplier.beans;

public class RewardBean {
    public String content;
    public String isShow;
    public String type;
    public String urlName;
}
