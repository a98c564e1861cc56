// Stand-in for the networkbench agent (com.networkbench), which no package registry serves; written from the app's calls. See the class comment.
package com.networkbench.agent.impl.api.v2;

import com.networkbench.agent.impl.tracing.Trace;

/**
 * Stand-in for the networkbench agent's interface of an object that carries a trace (the agent's
 * build step adds it to instrumented classes; this build has no such step).
 */
public interface TraceFieldInterface {

    void _nbs_setTrace(Trace trace);
}
