/*
 * Host hooks: run a database order with a parameter, report readiness and connectivity.
 */
package com.peldetro.session;

import com.peldetro.sdk.analytics.db.order.OrderCallback;

public interface SessionCallback {
  void execute(OrderCallback cb, Object param);

  boolean isReady();

  boolean isNetworkConnected();
}
