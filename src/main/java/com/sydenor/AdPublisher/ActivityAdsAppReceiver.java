/*
 * Handles reward broadcasts carrying a currency name, received and total amounts, an order id and
 * a source app id. When the source app id matches the one given at construction, it starts a
 * FeedbackTask with those values. If an amount is missing or cannot be parsed, that amount stays
 * at 0 and processing goes on. Other failures inside the handled action, such as a missing app_id
 * extra, are caught and logged.
 */
package com.sydenor.AdPublisher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityAdsAppReceiver extends BroadcastReceiver {

	ReceiveNotifier receiveNotifier;
	private String appId;
	private FeedbackTask feedbackTask;

	public ActivityAdsAppReceiver(String appId,
			ReceiveNotifier receiveNotifier) {
		super();
		this.receiveNotifier = receiveNotifier;
		this.appId = appId;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// These zeros are what get forwarded when an amount extra is absent or not a number, e.g.
		// "abc" throws NumberFormatException and receiveAmount stays 0.
		float receiveAmount = 0;
		float totalAmount = 0;
		String action = intent.getAction();

		Logger.info("DTN.AdPublisher", "ActivityAdsAppReceiver onReceive,action:" + action);
		if (action.equals("com.datouniao.AdPublish.ActivityAdsApp"))
			try {
				Bundle extras = intent.getExtras();
				if (extras != null) {
					String currencyName = extras.getString("currency_name");
					try {
						receiveAmount = Float.valueOf(extras.getString("receive_amount"));
					} catch (Exception e) {
						Logger.error("DTN.AdPublisher", "error on convert receiveAmount:" +e.getMessage());
					}
					
					try {
						totalAmount = Float.valueOf(extras.getString("total_amount"));
					} catch (Exception e) {
						Logger.error("DTN.AdPublisher", "error on convert totalAmount:" +e.getMessage());
					}
					String orderId = extras.getString("server_orderid");
					String sourceAppId = extras.getString("app_id");
					// The comparison ignores case, so "AB12" matches "ab12", and broadcasts for
					// other app ids are dropped silently; a null app_id throws here and lands in
					// the outer catch.
					if (sourceAppId.equalsIgnoreCase(appId))
					{
						// A new task is created for every matching broadcast, because an AsyncTask
						// instance can be executed only once; the field just points at the latest
						// one.
						feedbackTask = new FeedbackTask(this, currencyName, receiveAmount, totalAmount, orderId);
						feedbackTask.execute();
					}
				} else {
					Logger.error("DTN.AdPublisher", "on receive Ads activity extras missing.");
				}
			} catch (Exception e) {
				Logger.error("DTN.AdPublisher", "on receive Ads activity exception:" + e.getMessage());
			}
	}
}
