/*
 * A callback pair that reports either a JSON response with its redeemed amount or an error
 * message.
 */
package com.sydenor.AdPublisher;

public interface AddNotifier {
	public void GetAddResponse(String json, float redeemAmount);
	public void GetAddResponseFailed(String error);
	
}
