/*
 * Queue contract: register a session callback, request a run, resume after waiting.
 */
package com.peldetro.session;

public interface EventQueue {
  void setCallback(SessionCallback callback);

  void resume();

  void schedule();
}
