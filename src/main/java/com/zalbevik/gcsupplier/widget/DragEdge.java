/*
 * Names the four edges a drag can start from, as plain enum constants.
 */
package com.zalbevik.gcsupplier.widget;

public enum DragEdge {
    Left, Right, Top, Bottom
}
