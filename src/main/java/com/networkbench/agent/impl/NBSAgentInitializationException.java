/*
 * Checked exception that carries a message, a cause, or both; each constructor passes them
 * straight to Exception and adds no state of its own.
 */
package com.networkbench.agent.impl;

public class NBSAgentInitializationException
  extends Exception
{
  private static final long serialVersionUID = 2725421917845262499L;
  
  public NBSAgentInitializationException(String message)
  {
    super(message);
  }
  
  public NBSAgentInitializationException(Throwable cause)
  {
    super(cause);
  }
  
  public NBSAgentInitializationException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
