/*
 * Declares a marker annotation with no elements; default retention applies because none is
 * specified.
 */
package com.networkbench.agent.impl.instrumentation;

public @interface TraceConstructor {
}
