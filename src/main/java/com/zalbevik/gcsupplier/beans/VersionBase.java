/*
 * Carries only an access token as a public field.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 标题：VersionBase
 *
 */
public class VersionBase {
	public String accessToken;
}
