/*
 * Shows an offers page in a full-screen WebView with a centred progress spinner. onCreate reads
 * request values from the intent extras and tries to get a coarse last-known location. A posted
 * task then builds the page URL off the main thread, with a timestamp, the coordinates, a
 * reverse-geocoded city and a signed verifier, and loads it. The url field links building and
 * loading: loadOffers does nothing until it is set. The back key steps through WebView history
 * before it leaves the activity.
 */
package com.sydenor.AdPublisher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class AdsOffersWebView extends Activity
{

  ProgressBar progressBar;
  WebView webView = null;
  private String url = null;
  Context context = null;
  OffersHandler handler;
  /**
   * This value only feeds the log line in loadOffers; onResume sets it to 1.
   */
  int tryTimes = 0;
  /**
   * This text goes straight in front of the generated parameters, with no separator or encoding
   * added.
   */
  private String urlParams = "";
  String deviceId = "";
  String userId = "";
  String secretKey = "";
  String appId = "";
  private Location location;
  private LocationListener locationListener = new LocationUpdateListener(this);
  private String city;//lookup city using Google map

	/**
	 * Only the first line of the CSV reply is read. The third comma-separated field is returned
	 * when the first is "200", e.g. "200,x,Town" gives "Town". The result is "" for another
	 * status, too few fields, no line or a null connection, and null for a malformed URL or an I/O
	 * error. An address that itself contains commas comes back only up to its first comma.
	 */
	private static String lookupCity(String posLat, String posLng) {
		String city = "";
		String url = String.format("http://ditu.google.cn/maps/geo?output=csv&key=abcdef&q=%s,%s", posLat, posLng);
		URL myURL;
		try {
			myURL = new URL(url);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			return null;
		}
		URLConnection myURLConnection;
		try {
			myURLConnection = myURL.openConnection();
			if (myURLConnection == null)
				return city;
			InputStreamReader inputStreamReader = new InputStreamReader
				(myURLConnection.getInputStream(), "UTF-8");
			/* first CSV field is the status code, the third one the address */
			BufferedReader reader = new BufferedReader(inputStreamReader);
			try {
				String line = reader.readLine();
				if (line != null) {
					String[] tokens = line.split(",");
					if (tokens.length > 2) {
						if ("200".equals(tokens[0])) {
							city = tokens[2];
						}
					}
				}
			} finally {
				inputStreamReader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			city = null;
		} 
		return city;
	}
	
  // builds the URL for the load that follows the given number of loads
  final void buildUrl(int loads) {
    // "NULL" is only a placeholder: with no location, no city parameter is added at all.
    this.city = "NULL";
    String timestamp = String.valueOf(System.currentTimeMillis());
    String params = "timestamp=" + timestamp + "&";

    if (this.location != null) {
      params += "lat=" + Double.toString(location.getLatitude()) + "&";
      params += "lng=" + Double.toString(location.getLongitude()) + "&";
      try {
      this.city = lookupCity(Double.toString(location.getLatitude()), Double.toString(location.getLongitude()));
      // When lookupCity returns null, encode throws, the catch sets city to null, and the city
      // parameter is left out.
      this.city = URLEncoder.encode(this.city, "UTF-8");
      } catch(Exception e) {
    	  this.city = null;
      }
      if (this.city != null)
    	  params += "city=" + this.city + "&";
    }

    // The signed text is the plain concatenation of these values with no separators, and it reuses
    // the timestamp string sent in the query; extras that are null appear in it as "null".
    String textSign = appId + secretKey + timestamp + deviceId + userId;
    String verifier = ResponseUtils.sign(textSign);
    params = params + "verifier=" + verifier + "&";
    
    // Even load counts use the first host and odd counts the second; buildUrlThenLoad is only
    // called with 0, so the first host is used.
    if (loads % 2 == 0) {
    	url = "http://ws1.adoffers.example/android/AdsOffers?" + urlParams + params;
    } else{
    	url = "http://ws2.adoffers.example/android/AdsOffers?" + urlParams + params;
    }
    	
    //replace any space with %20
    url = url.replaceAll(" ", "%20");
  }

  // the city lookup goes over the network: builds the URL off the UI thread, then loads it
  final void buildUrlThenLoad(final int loads) {
    // onPostExecute runs on the main thread, which is where loadOffers touches the WebView.
    new AsyncTask<Void, Void, Void>() {
      protected Void doInBackground(Void... args) {
        buildUrl(loads);
        return null;
      }

      protected void onPostExecute(Void result) {
        loadOffers();
      }
    }.execute();
  }

  final void loadOffers()
  {
    // These guards make the method a no-op before the URL is built or the view exists, so onResume
    // can call it at any point.
    if (this.url == null)
      return;
    if (this.webView == null)
      return;
    
    Logger.info("DTN.AdPublisher", "load web offers,tryTimes:" + String.valueOf(tryTimes));
    Logger.info("DTN.AdPublisher", "load web offers,url:" + this.url);
    this.webView.loadUrl(this.url);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean result = false;
    boolean canGoBack = false;
    // If webView is still null, the exception is swallowed and canGoBack stays false, so the key
    // goes to the default handling.
    try
    {
      canGoBack = this.webView.canGoBack();
    }
    catch (Exception e)
    {
    }
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (canGoBack))
    {
      this.webView.goBack();
      result = true;
    }
    else
    {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }
  
  @Override
  protected void onCreate(Bundle icicle) {
    context = this;
    Logger.info("DTN.AdPublisher", "adsOffersWebView onCreate");

    Intent intent = getIntent();
    Bundle extras = intent.getExtras();
    if (extras != null)
    {
      // Missing keys give null strings, which later show up as "null" in the signed text and the
      // URL.
      urlParams = extras.getString("URL_PARAMS");
      secretKey = extras.getString("secret_key");
      deviceId = extras.getString("device_id");
      userId = extras.getString("USER_ID");
      appId = extras.getString("app_id");
    }
    else
    {
      Logger.error("DTN.AdPublisher", "Ads WebView meta data initialization fail.");
    }

    // The extras are read before super.onCreate, and requestWindowFeature has to come before
    // setContentView.
    super.onCreate(icicle);
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // get current position of device
    LocationManager mgr = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
    Criteria criteria = new Criteria();
    criteria.setAccuracy(Criteria.ACCURACY_COARSE);
    criteria.setAltitudeRequired(false);
    criteria.setBearingRequired(false);
    criteria.setCostAllowed(false);
    criteria.setPowerRequirement(Criteria.POWER_HIGH);
    criteria.setSpeedRequired(false);

    // Passing true limits the choice to enabled providers; null means none fits, and the page is
    // then built without coordinates.
    String providerName = mgr.getBestProvider(criteria, true);
    if (providerName == null)
    {
      this.location = null;
    }
    else
    {
      try
      {
        this.location = mgr.getLastKnownLocation(providerName);
      }
      catch (Exception exception)
      {
        this.location = null;
        Log.e("DTN.AdPublisher", exception.getMessage());
      }
      try
      {
	      if (this.location == null)
	      {
	    	 Logger.info("DTN.D", "NULL");
	        // The listener is registered for updates at least 500 ms apart with no minimum
	        // distance. The last-known location is then checked again, once more after a
	        // one-second sleep on the calling thread, and the listener is removed.
	        mgr.requestLocationUpdates(providerName, 500L, 0.0F, this.locationListener);
	        this.location = mgr.getLastKnownLocation(providerName);
	        if (this.location == null)
	          try
	          {
	            Thread.sleep(1000);
	            this.location = mgr.getLastKnownLocation(providerName);
	          }
	          catch (InterruptedException ex)
	          {
	          }
	        mgr.removeUpdates(this.locationListener);
	      }
      }
      catch (Exception exception)
      {
        this.location = null;
        Log.e("DTN.AdPublisher", exception.getMessage());
      }
    }
    
    // started after onResume, which then finds no URL yet and leaves the first load to it
    new Handler().post(new Runnable() {
      public void run() {
        buildUrlThenLoad(0);
      }
    });

    RelativeLayout layoutMain = new RelativeLayout(this.context);
    RelativeLayout.LayoutParams rmlp = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    rmlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    layoutMain.setLayoutParams(rmlp);

    this.webView = new WebView(this.context);
    this.webView.setWebViewClient(new OffersWebViewClient(this));
    this.webView.setId(19850416);
    webView.getSettings().setJavaScriptEnabled(true);

    ViewGroup.LayoutParams wlp = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    layoutMain.addView(this.webView, wlp);

    this.progressBar = new ProgressBar(this);
    this.progressBar.setVisibility(View.VISIBLE);

    RelativeLayout.LayoutParams plp = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    plp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    layoutMain.addView(this.progressBar, plp);

    setContentView(layoutMain);
    // The posted build has not run yet, so this logs the field's initial null.
    Logger.info("DTN.AdPublisher", "Opening URL = [" + this.url + "]");
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    // A resumed activity reloads the last built URL without rebuilding it, so the timestamp and
    // verifier stay those of the first build.
    tryTimes = 1;
    loadOffers();
  }
}
