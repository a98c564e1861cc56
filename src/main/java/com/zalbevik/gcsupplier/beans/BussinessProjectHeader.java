/*
 * Holds three counts, powerCount, used and unUsed, behind getters and setters. Nothing here checks
 * that used plus unUsed equals powerCount.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 行业信息头部对象
 * 
 */
public class BussinessProjectHeader {
    private int powerCount;

    private int used;

    private int unUsed;

    public int getPowerCount() {
        return powerCount;
    }

    public void setPowerCount(int powerCount) {
        this.powerCount = powerCount;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public int getUnUsed() {
        return unUsed;
    }

    public void setUnUsed(int unUsed) {
        this.unUsed = unUsed;
    }

}
