/*
 * Request token queued by schedule(); its timestamp drives the query throttle.
 */
package com.peldetro.session.base.db;

public class EventRecord {
  public long timestamp;

  public static EventRecord create() {
    EventRecord rec = new EventRecord();
    rec.timestamp = System.currentTimeMillis();
    return rec;
  }
}
