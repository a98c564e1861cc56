/*
 * Declares two enum constants, Single and Multiple, with no fields.
 */
package com.zalbevik.gcsupplier.ZListView;

public enum Mode {
    Single,
    Multiple
}
