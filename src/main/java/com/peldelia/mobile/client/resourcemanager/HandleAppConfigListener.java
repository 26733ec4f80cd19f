/*
 * Callback reporting whether a config reload or removal succeeded, with a message.
 */
package com.peldelia.mobile.client.resourcemanager;

public interface HandleAppConfigListener {
	void onLoadFinish(boolean success, String message);
}
