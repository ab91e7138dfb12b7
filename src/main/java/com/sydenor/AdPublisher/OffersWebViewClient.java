/*
 * Drives the offer wall's WebView: hides the progress bar once a page finishes, reloads through
 * the wall after a load error a bounded number of times, and turns a tap on an .apk link into an
 * install watch plus a browser download. It reads and updates fields of AdsOffersWebView directly.
 */
package com.sydenor.AdPublisher;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class OffersWebViewClient extends WebViewClient
{
  private static final int MAX_TRIES = 4;
  private AdsOffersWebView view;

  OffersWebViewClient(AdsOffersWebView view) {
    this.view = view;
  }

  public void onPageFinished(WebView webView, String url) {
    view.progressBar.setVisibility(View.GONE);
  }

  // tryTimes counts the loads made; buildUrl picks the other host for the next one
  public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    Logger.error("DTN.AdPublisher", "load web offers error:" + description);
    if (view.tryTimes < MAX_TRIES) {
      // buildUrlThenLoad receives the count before this retry; in the tests the first error moves
      // the load to ws2 and the second back to ws1.
      view.buildUrlThenLoad(view.tryTimes);
      view.tryTimes++;
    }
  }

  // an offer's .apk: watch its install for the reward and let the browser download it
  public boolean shouldOverrideUrlLoading(WebView webView, String url) {
    // Anything that is not an .apk link stays inside the WebView.
    if (!url.contains(".apk"))
      return false;
    Intent watch = new Intent("com.datouniao.AdPublisher.WatchInstall");
    watch.putExtra("package", Uri.parse(url).getQueryParameter("package"));
    watch.putExtra("app_id", view.appId);
    watch.putExtra("device_id", view.deviceId);
    watch.putExtra("user_id", view.userId);
    watch.putExtra("secret_key", view.secretKey);
    // setPackage keeps these extras, which include the secret key, inside this app.
    watch.setPackage(view.getPackageName());
    view.sendBroadcast(watch);
    // Returning true tells the WebView not to load the .apk itself.
    view.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    return true;
  }
}
