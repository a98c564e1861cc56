/*
 * Callback interface with one method that tells a listener the content changed.
 */
package com.zalbevik.gcsupplier.base;

public interface CommonListener {
    public void contentChange();
}
