/*
 * Single-method callback with no arguments or result, for confirm events.
 */
package com.zalbevik.gcsupplier.listener;

public interface OnConfirmListener {
    void confirmListener();
}
