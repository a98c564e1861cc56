/*
 * Enum with exactly two constants, LayDown and PullOut, and no other members.
 */
package com.zalbevik.gcsupplier.widget;

public enum ShowMode {LayDown, PullOut }
