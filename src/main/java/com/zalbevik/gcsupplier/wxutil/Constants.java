/*
 * Declares a public class with no members, so it defines no values.
 */
package com.zalbevik.gcsupplier.wxutil;

public class Constants {
}
