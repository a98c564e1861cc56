/*
 * Holds a token reply: scope, token type, expiry, refresh token and access token, all kept as
 * strings.
 */
package com.zalbevik.gcsupplier.beans;

public class SingleLoginResponse{
	public String scope;
	public String token_type;
	public String expires_in;
	public String refresh_token;
	public String access_token;
}
