/*
 * The broadcast's data is "package:com.offer.one", whose scheme-specific part "com.offer.one" is
 * the watched key; packages nobody picked are ignored, and WatchThread reports a marked app once
 * it runs.
 */
package com.sydenor.AdPublisher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

// marks a watched app installed
class PackageAddedReceiver extends BroadcastReceiver
{
  private AdsService service;

  PackageAddedReceiver(AdsService service) {
    this.service = service;
  }

  public void onReceive(Context context, Intent intent) {
    synchronized (service.watchedApps) {
      Bundle app = service.watchedApps.get(intent.getData().getSchemeSpecificPart());
      if (app != null)
        app.putBoolean("installed", true);
    }
  }
}
