/*
 * Callbacks AppConnect.GetAmount runs on the main thread with the balance or an error.
 */
package com.sydenor.AdPublisher;

public interface GetAmountNotifier {
	public void GetAmountResponse(String currencyName, float amount);
	public void GetAmountResponseFailed(String error);

}
