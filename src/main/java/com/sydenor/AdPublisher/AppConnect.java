/*
 * Wraps the ad server for a host app. getInstance(AppConfig) must run first, since it builds the
 * shared instance, starts AdsService and, when a ReceiveNotifier is set, registers the reward
 * receiver. The instance fixes the device and user ids once and keeps a query prefix that
 * GetAmount, SpendAmount and ShowAdsOffers all reuse. Balance calls go through ask, which runs the
 * static request on an AsyncTask and reads the XML answer with ResponseUtils; WatchThread calls
 * request directly too.
 */
package com.sydenor.AdPublisher;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.provider.Settings;

import java.net.URL;
import java.util.Scanner;

import org.w3c.dom.Document;

public class AppConnect
{
  private static AppConnect instance;
  private AppConfig config;
  private Context context;
  private String urlParams;
  private String deviceId;
  private String userId;

  private AppConnect(AppConfig config) {
    this.config = config;
    this.context = config.getCtx();
    this.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    // With no client user id, the user id is the ANDROID_ID itself, so a device "dev4" sends
    // device_id=dev4&user_id=dev4.
    this.userId = config.getClientUserID() != null ? config.getClientUserID() : deviceId;
    // The prefix ends in "&" so later parameters and request's timestamp can be appended without a
    // separator, e.g. "app_id=A4&device_id=dev4&user_id=dev4&".
    this.urlParams = "app_id=" + config.getAppID() + "&device_id=" + deviceId + "&user_id=" + userId + "&";
  }

  public static AppConnect getInstance(AppConfig config) {
    // Every call builds a fresh instance and replaces the previous one.
    instance = new AppConnect(config);
    // The application context is used for the service and receiver so they are not tied to the
    // activity passed in config; each call with a notifier registers one more receiver.
    Context appContext = config.getCtx().getApplicationContext();
    appContext.startService(new Intent(appContext, AdsService.class));
    // RECEIVER_NOT_EXPORTED limits the reward broadcast to senders inside this app.
    if (config.getReceiveNotifier() != null)
      appContext.registerReceiver(new ActivityAdsAppReceiver(config.getAppID(), config.getReceiveNotifier()),
          new IntentFilter("com.datouniao.AdPublish.ActivityAdsApp"), Context.RECEIVER_NOT_EXPORTED);
    return instance;
  }

  public static AppConnect getInstance(Context ctx) {
    // Needs getInstance(AppConfig) to have run first; only the context used by ShowAdsOffers
    // changes, while the ids and prefix stay.
    instance.context = ctx;
    return instance;
  }

  // asks the ad server for <name>, signed as the offer wall's URL is; null when there is no answer
  static String request(String name, String params, String appId, String secretKey, String deviceId, String userId) {
    String timestamp = String.valueOf(System.currentTimeMillis());
    // The signed text is app id, secret key, timestamp, device id and user id in that order; with
    // app "A4", key "S" and both ids "dev4" it is "A4S" + timestamp + "dev4dev4".
    String verifier = ResponseUtils.sign(appId + secretKey + timestamp + deviceId + userId);
    // params must already end in "&" because timestamp is appended directly after it.
    String url = "http://ws1.adoffers.example/android/" + name + "?" + params
        + "timestamp=" + timestamp + "&verifier=" + verifier;
    try {
      Scanner scanner = new Scanner(new URL(url.replaceAll(" ", "%20")).openStream(), "UTF-8");
      // The \A delimiter makes the whole body one token; an empty body gives "", so null comes
      // only from the catch below.
      String response = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
      scanner.close();
      return response;
    } catch (Exception e) {
      Logger.error("DTN.AdPublisher", name + " request error:" + e.getMessage());
      return null;
    }
  }

  public void GetAmount(GetAmountNotifier notifier) {
    ask("GetAmount", "", notifier, null);
  }

  public void SpendAmount(float amount, SpendNotifier notifier) {
    ask("SpendAmount", "amount=" + amount + "&", null, notifier);
  }

  // asks off the main thread and answers the notifier on the main thread
  private void ask(final String name, final String params, final GetAmountNotifier amountNotifier,
      final SpendNotifier spendNotifier) {
    new AsyncTask<Void, Void, String>() {
      protected String doInBackground(Void... args) {
        return request(name, urlParams + params, config.getAppID(), config.getSecretKey(), deviceId, userId);
      }

      protected void onPostExecute(String response) {
        Document document = ResponseUtils.parseXml(response);
        String error = name + " server response error:" + response;
        // A null response makes parseXml return null, so network failures also reach the failed
        // callback, with "null" in the error text; success needs a Success element whose text is
        // exactly "true".
        if (document != null && "true".equals(ResponseUtils.getNodeText(document.getElementsByTagName("Success")))) {
          String currencyName = ResponseUtils.getNodeText(document.getElementsByTagName("CurrencyName"));
          // TotalAmount is the balance after the call: spending 45 from a balance of 45 answers
          // 0.0.
          float total = Float.valueOf(ResponseUtils.getNodeText(document.getElementsByTagName("TotalAmount")));
          // Exactly one notifier is non-null: GetAmount passes only amountNotifier, SpendAmount
          // only spendNotifier.
          if (amountNotifier != null)
            amountNotifier.GetAmountResponse(currencyName, total);
          else
            spendNotifier.GetSpendResponse(currencyName, total);
        } else if (amountNotifier != null) {
          amountNotifier.GetAmountResponseFailed(error);
        } else {
          spendNotifier.GetSpendResponseFailed(error);
        }
      }
    }.execute();
  }

  /**
   * The extras carry the prefix, keys and ids so the wall can build and sign its own URL; the
   * context is whichever was set last through getInstance.
   */
  public void ShowAdsOffers() {
    Intent intent = new Intent(context, AdsOffersWebView.class);
    intent.putExtra("URL_PARAMS", urlParams);
    intent.putExtra("secret_key", config.getSecretKey());
    intent.putExtra("device_id", deviceId);
    intent.putExtra("USER_ID", userId);
    intent.putExtra("app_id", config.getAppID());
    context.startActivity(intent);
  }
}
