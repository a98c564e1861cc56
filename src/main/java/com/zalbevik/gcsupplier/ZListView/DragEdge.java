/*
 * Declares four enum constants: Left, Right, Top and Bottom.
 */
package com.zalbevik.gcsupplier.ZListView;

public enum DragEdge {
     Left,
     Right,
     Top,
     Bottom
}
