/*
 * Holds one returned record: account number, id, location code and name, user id, and update and
 * validity times as strings.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * @describe 权益点的返回bean
 */
public class RightsAndInterestsReviceBean {
    public int accountNumber;
    public int id;
    public String locationCode;
    public String locationName;
    public String updateTime;
    public String userId;
    public String validityTime;
}
