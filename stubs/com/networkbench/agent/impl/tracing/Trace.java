// Stand-in for the networkbench agent (com.networkbench), which no package registry serves; written from the app's calls. See the class comment.
package com.networkbench.agent.impl.tracing;

/**
 * Stand-in for the networkbench agent's trace: the unit of work that traced calls belong to.
 * The stand-in agent starts no traces, so none is ever current.
 */
public class Trace {
}
