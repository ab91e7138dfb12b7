/*
 * Callbacks AppConnect.SpendAmount runs on the main thread with the remaining balance or an error.
 */
package com.sydenor.AdPublisher;

public interface SpendNotifier {
	public void GetSpendResponse(String currencyName, float amount);
	public void GetSpendResponseFailed(String error);

}
