/*
 * Shared base for queues whose work runs on their own handler thread, keeping a pending list that
 * subclasses guard with the fair read-write lock through the protected lock and unlock helpers.
 */
package com.peldetro.session.base;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class BaseQueue<T> {
  private ReadWriteLock rwLock = new ReentrantReadWriteLock(true);
  private Lock readLock = rwLock.readLock();
  private Lock writeLock = rwLock.writeLock();
  protected Handler handler;
  /**
   * Subclasses touch this list only between the lock helpers.
   */
  protected List<T> pending = new ArrayList<T>();
  public boolean running;
  public boolean scheduled;

  /**
   * Each instance starts its own thread, so every Runnable posted to handler runs there, not on
   * the caller's thread.
   */
  public BaseQueue() {
    HandlerThread handlerThread = new HandlerThread("alydbsession");
    handlerThread.start();
    handler = new Handler(handlerThread.getLooper());
  }

  protected void lockRead() {
    readLock.lock();
  }

  protected void unlockRead() {
    readLock.unlock();
  }

  protected void lockWrite() {
    writeLock.lock();
  }

  protected void unlockWrite() {
    writeLock.unlock();
  }
}
