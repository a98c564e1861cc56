// Stand-in for the networkbench agent (com.networkbench), which no package registry serves; written from the app's calls. See the class comment.
package com.networkbench.agent.impl.tracing;

/**
 * Stand-in for the networkbench agent's tracer. The stand-in agent gathers no traces, so there is
 * never a current one and getCurrentTrace always throws TracingInactiveException.
 */
public class Tracer {

    public static Trace getCurrentTrace() throws TracingInactiveException {
        throw new TracingInactiveException();
    }
}
