// Stand-in for the networkbench agent (com.networkbench), which no package registry serves; written from the app's calls. See the class comment.
package com.networkbench.agent.impl.tracing;

/**
 * Stand-in for the networkbench agent's exception thrown when there is no active trace.
 */
public class TracingInactiveException extends Exception {

    public TracingInactiveException() {
        super("no trace is active");
    }
}
