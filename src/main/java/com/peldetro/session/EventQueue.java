package com.peldetro.session;

public interface EventQueue {
  void setCallback(SessionCallback _cb);

  void resume();

  void schedule();
}
