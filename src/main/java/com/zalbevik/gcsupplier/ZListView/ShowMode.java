/*
 * Declares two enum constants, LayDown and PullOut, with no fields.
 */
package com.zalbevik.gcsupplier.ZListView;

public enum ShowMode {
    LayDown,
    PullOut,
}
