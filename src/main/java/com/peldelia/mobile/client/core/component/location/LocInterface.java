/*
 * Callback that receives a location result or a failure message.
 */
package com.peldelia.mobile.client.core.component.location;

public interface LocInterface {
	
	public void onSuccess(String message);
		
	public void onFailer(String message);
	
}
