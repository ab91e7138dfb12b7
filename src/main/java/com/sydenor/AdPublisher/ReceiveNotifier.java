/*
 * Callback that reports a reward: currency, amount received, new total and the server's order id.
 */
package com.sydenor.AdPublisher;

public interface ReceiveNotifier {
	public void GetReceiveResponse(String currencyName, float receiveAmount, float totalAmount, String orderId);

}
