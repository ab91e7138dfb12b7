/*
 * Takes the watch broadcast OffersWebViewClient sends when an .apk is picked and stores its extras
 * in AdsService.watchedApps under the package name, where PackageAddedReceiver and WatchThread
 * find them.
 */
package com.sydenor.AdPublisher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

// keeps each app picked on the offer wall, with what its activation report needs
class InstallWatchReceiver extends BroadcastReceiver
{
  private AdsService service;

  InstallWatchReceiver(AdsService service) {
    this.service = service;
  }

  public void onReceive(Context context, Intent intent) {
    Bundle extras = intent.getExtras();
    Logger.info("DTN.AdPublisher", "watch install:" + extras.getString("package"));
    // Locked on the map itself, the lock the other two also use; a second pick of the same package
    // replaces the earlier bundle.
    synchronized (service.watchedApps) {
      service.watchedApps.put(extras.getString("package"), extras);
    }
  }
}
