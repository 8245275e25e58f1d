/*
 * Callback interface whose single method receives one string argument.
 */
package com.peldetro.analytics.core.sdk.api;

public abstract interface LogListener
{
  public abstract void onMessage(String deviceId);
}
