/*
 * Carries one reward's values to the main thread: doInBackground returns at once, so
 * onPostExecute, which runs on the main thread, is where the ReceiveNotifier gets the currency,
 * amount received, new total and order id.
 */
package com.sydenor.AdPublisher;

import android.os.AsyncTask;

// hands a reward to the receiver's notifier on the main thread
class FeedbackTask extends AsyncTask<Void, Void, Void>
{
  private ActivityAdsAppReceiver receiver;
  private String currencyName;
  private float receiveAmount;
  private float totalAmount;
  private String orderId;

  FeedbackTask(ActivityAdsAppReceiver receiver, String currencyName, float receiveAmount, float totalAmount,
      String orderId) {
    this.receiver = receiver;
    this.currencyName = currencyName;
    this.receiveAmount = receiveAmount;
    this.totalAmount = totalAmount;
    this.orderId = orderId;
  }

  protected Void doInBackground(Void... args) {
    return null;
  }

  protected void onPostExecute(Void result) {
    // receiveNotifier is read from the receiver when the task finishes, not when it is built.
    receiver.receiveNotifier.GetReceiveResponse(currencyName, receiveAmount, totalAmount, orderId);
  }
}
