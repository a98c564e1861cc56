/*
 * Carries an access token plus the page index and page size of a paged request.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * @describe 权益点的请求bean
 */
public class RightsAndInterestsBean {
    public String accessToken;
    public int pageIndex;
    public int pageSize;
}
