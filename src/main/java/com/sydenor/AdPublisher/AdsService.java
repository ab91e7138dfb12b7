/*
 * Runs in the background: it creates a WatchThread, starts it in onCreate, and registers a
 * non-exported receiver for install-watch requests and a receiver for package-added broadcasts.
 * Both receivers are unregistered in onDestroy. handleFeedbackResponse turns a successful XML
 * feedback reply into an in-package broadcast with the action that ActivityAdsAppReceiver listens
 * for. watchedApps is a package-visible map from a string key to a Bundle.
 */
package com.sydenor.AdPublisher;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;

public class AdsService extends Service
{

  private ServiceBinder binder = new ServiceBinder(this);
  Map<String, Bundle> watchedApps = new HashMap<String, Bundle>();
  Context context;
  private BroadcastReceiver packageAddedReceiver = new PackageAddedReceiver(this);
  private BroadcastReceiver installWatchReceiver = new InstallWatchReceiver(this);
  private Thread watchThread;

  public AdsService()
  {
    // The thread is only created here; it is started in onCreate.
    this.watchThread = new WatchThread(this);
  }

  // parses the feedback response and broadcasts the reward on success
  static boolean handleFeedbackResponse(AdsService service, String response)
  {
    Document document = ResponseUtils.parseXml(response);
    Logger.info("DTN.AdPublisher", "ActivityFeedback server response:" + response);
    if (document != null)
    {
      String success = ResponseUtils.getNodeText(document.getElementsByTagName("Success"));
      if (success != null)
      {
        if (success.equals("true"))
        {
          String currencyName = ResponseUtils.getNodeText(document.getElementsByTagName("CurrencyName"));
          String receiveAmount = ResponseUtils.getNodeText(document.getElementsByTagName("ReceiveAmount"));
          String totalAmount = ResponseUtils.getNodeText(document.getElementsByTagName("TotalAmount"));
          String orderId = ResponseUtils.getNodeText(document.getElementsByTagName("ServerOrderID"));
          String appId = ResponseUtils.getNodeText(document.getElementsByTagName("AppID"));
          Intent intent = new Intent();
          intent.setAction("com.datouniao.AdPublish.ActivityAdsApp");
          // setPackage limits delivery to this app's own components. It reads service.context, so
          // the service's onCreate must already have run.
          intent.setPackage(service.context.getPackageName());
          intent.putExtra("app_id", appId);
          intent.putExtra("currency_name", currencyName);
          intent.putExtra("receive_amount", receiveAmount);
          intent.putExtra("total_amount", totalAmount);
          intent.putExtra("server_orderid", orderId);
          service.context.sendBroadcast(intent);
          return true;
        }
        Logger.error("DTN.AdPublisher", "ActivityFeedback server response error:" + response);
      }
      else
      {
        Logger.error("DTN.AdPublisher", "ActivityFeedback server response error.");
      }
    }
    return false;
  }

  public IBinder onBind(Intent intent) {
    return this.binder;
  }

  public void onCreate() {
    super.onCreate();
    this.context = this;
    Logger.info("DTN.AdPublisher", "com.datouniao.AdPunlisher.AdsService create.");

    this.watchThread.start();

    IntentFilter installWatchFilter = new IntentFilter();
    installWatchFilter.addAction("com.datouniao.AdPublisher.WatchInstall");
    // RECEIVER_NOT_EXPORTED lets only broadcasts from this app reach the install-watch receiver,
    // while the package-added receiver below is registered for the system's broadcasts.
    registerReceiver(this.installWatchReceiver, installWatchFilter, Context.RECEIVER_NOT_EXPORTED);

    IntentFilter packageAddedFilter = new IntentFilter();
    packageAddedFilter.addAction("android.intent.action.PACKAGE_ADDED");
    packageAddedFilter.addDataScheme("package");

    registerReceiver(this.packageAddedReceiver, packageAddedFilter);
  }

  public void onDestroy() {
    // Unregistering a receiver that was never registered throws, so this relies on onCreate having
    // completed.
    unregisterReceiver(this.installWatchReceiver);
    unregisterReceiver(this.packageAddedReceiver);
    super.onDestroy();
  }
}
