/*
 * Polls AdsService.watchedApps every two seconds on a daemon thread; an app counts as launched
 * when a running process has exactly its package name. For each app that is both installed and
 * running it sends a signed ActivityFeedback request built from the keys stored with the pick, and
 * AdsService.handleFeedbackResponse decides the outcome. Only an accepted report removes the app,
 * so a refused one is sent again on the next pass.
 */
package com.sydenor.AdPublisher;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

// reports each watched app once it is installed and has been launched
class WatchThread extends Thread
{
  private static final long INTERVAL = 2000;
  private AdsService service;

  WatchThread(AdsService service) {
    this.service = service;
    setDaemon(true);
  }

  private boolean isRunning(String packageName) {
    ActivityManager manager = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
    // getRunningAppProcesses may give null, which is read as not running.
    if (processes != null)
      for (ActivityManager.RunningAppProcessInfo process : processes)
        if (packageName.equals(process.processName))
          return true;
    return false;
  }

  public void run() {
    while (true) {
      try {
        Thread.sleep(INTERVAL);
      } catch (InterruptedException e) {
        // An interrupt during the sleep is the only way the loop ends.
        return;
      }
      List<Bundle> apps;
      synchronized (service.watchedApps) {
        // The copy lets the network calls run without holding the lock, so the receivers are not
        // blocked meanwhile.
        apps = new ArrayList<Bundle>(service.watchedApps.values());
      }
      for (Bundle app : apps) {
        String packageName = app.getString("package");
        if (!app.getBoolean("installed") || !isRunning(packageName))
          continue;
        // The query repeats the stored ids and the same ids feed the verifier, so the report is
        // signed for the user who picked the offer.
        String response = AppConnect.request("ActivityFeedback",
            "app_id=" + app.getString("app_id") + "&device_id=" + app.getString("device_id")
            + "&user_id=" + app.getString("user_id") + "&package=" + packageName + "&",
            app.getString("app_id"), app.getString("secret_key"), app.getString("device_id"), app.getString("user_id"));
        if (AdsService.handleFeedbackResponse(service, response)) {
          synchronized (service.watchedApps) {
            service.watchedApps.remove(packageName);
          }
        }
      }
    }
  }
}
