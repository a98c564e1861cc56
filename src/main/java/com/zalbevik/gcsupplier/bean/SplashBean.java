/*
 * Four private fields, each with a plain getter and setter and no validation; the strings start
 * null and seconds starts at zero until set.
 */
package com.zalbevik.gcsupplier.bean;

/**
 * Store the info of the splash page.
 */
public class SplashBean
{
    private String url;
    /**
     * Stored exactly as given, with no range check, so zero or negative counts pass through
     * unchanged.
     */
    private int seconds;
    private String src;
    private String page;

    public  String getUrl()
    {
        return url;
    }

    public int getSeconds()
    {
        return seconds;
    }

    public String getSrc()
    {
        return src;
    }

    public String getPage()
    {
        return page;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setSeconds(int seconds)
    {
        this.seconds = seconds;
    }

    public void setSrc(String src)
    {
        this.src = src;
    }

    public void setPage(String page)
    {
        this.page = page;
    }
}
