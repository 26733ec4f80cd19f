/*
 * Callback receiving a success or error message from gesture-password operations.
 */
package com.peldelia.mobile.client.core.component.patternlock;

public interface CommonListener {
	
	void onSuccess(String message);
	
	void onError(String message);
}
