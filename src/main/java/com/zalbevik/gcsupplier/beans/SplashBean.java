package com.zalbevik.gcsupplier.beans;

/**
 * @describe 启动图的解析bean类
 */
public class SplashBean
{
	private String url;

	/**
	 * Kept as a string, so the caller must parse it before using it as a number.
	 */
	private String seconds;
	private String link;
    /**
     * Public and also exposed through accessors, so writes can skip the setter.
     */
    public String viewCode;

    /**
	 * @return the url
	 */
	public String getUrl()
	{
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url)
	{
		this.url = url;
	}

	/**
	 * @return the seconds
	 */
	public String getSeconds()
	{
		return seconds;
	}

	/**
	 * @param seconds the seconds to set
	 */
	public void setSeconds(String seconds)
	{
		this.seconds = seconds;
	}

	/**
	 * @return the link
	 */
	public String getLink()
	{
		return link;
	}

	/**
	 * @param link the link to set
	 */
	public void setLink(String link)
	{
		this.link = link;
	}

    public String getViewCode() {
        return viewCode;
    }

    public void setViewCode(String viewCode) {
        this.viewCode = viewCode;
    }

}
