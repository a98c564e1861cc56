/*
 * Declares a static, parameterless login entry point for callers.
 */
package com.zalbevik.gcsupplier.util;

public class UserLoginUtil {

	public static void login(){
	}
}
