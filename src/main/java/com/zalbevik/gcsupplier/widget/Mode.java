/*
 * Two selection modes, single or multiple, as plain enum constants.
 */
package com.zalbevik.gcsupplier.widget;

public enum Mode {
    Single, Multiple
}
