/*
 * A generic two-outcome result interface: onSuccess delivers a value of type T, and onError
 * delivers an exception.
 */
package com.peldetro.sdk.europeanunion.callback;

public interface Callback<T> {
	
	public void onSuccess(T t);
	
	public void onError(Exception e);

}
