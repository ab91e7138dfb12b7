/*
 * Implements LocationListener with empty bodies; the view passed to the constructor is not kept.
 */
package com.sydenor.AdPublisher;

import android.location.Location;
import android.location.LocationListener;

// registered only so that the provider delivers a fix; AdsOffersWebView reads it itself
class LocationUpdateListener implements LocationListener
{
  LocationUpdateListener(AdsOffersWebView view) {
  }

  public void onLocationChanged(Location location) {
  }
}
