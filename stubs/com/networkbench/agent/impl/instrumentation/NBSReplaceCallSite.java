// Stand-in for the networkbench agent (com.networkbench), which no package registry serves; written from the app's calls. See the class comment.
package com.networkbench.agent.impl.instrumentation;

/**
 * Stand-in for the networkbench agent's marker of a method that the agent's build step puts in
 * place of calls to the same-named framework method (this build has no such step).
 */
public @interface NBSReplaceCallSite {
}
