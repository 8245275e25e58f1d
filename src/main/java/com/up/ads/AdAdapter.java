/*
 * Contract for one ad implementation: load it with a request, check readiness, show, destroy, and
 * recycle or restore for preloading.
 */
package com.up.ads;

import com.up.ads.model.type.AdType;
import com.up.ads.loader.request.AdRequest;

public interface AdAdapter {
	boolean isReady();
	void load(AdRequest request);
	String getType();
	
	AdType getAdType();
	void show();
	void destroy();
	void recycleForPreload();
	void restoreForPreload();
}
