/*
 * Carries a guide type, a url and an access token.
 */
package com.zalbevik.gcsupplier.beans;

public class LeadPageBean {
    public String guideType;
    public String url;
    public String accessToken;
}
