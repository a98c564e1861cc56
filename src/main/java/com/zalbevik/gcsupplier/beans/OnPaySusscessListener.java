/*
 * Abstract callback with one method, paySusscess, that each concrete subclass must implement.
 */
package com.zalbevik.gcsupplier.beans;

public abstract class OnPaySusscessListener {
    public abstract void paySusscess();
}
