/*
 * Robolectric tests of the AdPublisher package against StandInServer, which answers for ws1 and
 * ws2.adoffers.example: the offer wall's signed URL and host retry, a spend refused and then
 * allowed after a credited activation, an offer rewarded once after install and launch, and reward
 * broadcasts filtered by app id. Every ReceiveNotifier call is kept in rewards as currency and
 * amount, "/", total, "#", order id.
 */
package com.sydenor.AdPublisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdPublisherTest {
	private Application app;
	private List<String> rewards = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	// runs the main looper until done, for answers that come from other threads
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 100 rounds of 100 ms, about ten seconds; idling each round lets AsyncTask results
		// and receivers posted to the main thread run.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The final assert makes a timeout fail the test instead of passing silently.
		assertTrue(done.getAsBoolean());
	}

	/**
	 * The secret key is "S" in every test, which the verifier check relies on; no client user id
	 * is set, so the user id is the ANDROID_ID.
	 */
	private AppConnect connect(String appId, Context ctx) {
		AppConfig config = new AppConfig();
		config.setAppID(appId);
		config.setSecretKey("S");
		config.setCtx(ctx);
		config.setReceiveNotifier((currencyName, receiveAmount, totalAmount, orderId) ->
				rewards.add(currencyName + receiveAmount + "/" + totalAmount + "#" + orderId));
		// Each call replaces the AppConnect singleton and registers one more reward receiver.
		return AppConnect.getInstance(config);
	}

	private AdsOffersWebView openOfferWall(String appId) {
		// A real activity hosts ShowAdsOffers so the intent it starts, with all its extras, can be
		// captured.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		connect(appId, host).ShowAdsOffers();
		// Building the wall from that intent gives it the same prefix, keys and ids as AppConnect.
		return Robolectric.buildActivity(AdsOffersWebView.class, shadowOf(host).getNextStartedActivity()).setup().get();
	}

	private Uri loaded(AdsOffersWebView wall) {
		return Uri.parse(shadowOf(wall.webView).getLastLoadedUrl());
	}

	@Test
	public void offerWallLoadsSignedUrlAndRetriesOnOtherHost() throws Exception {
		// Set before connect, because AppConnect reads ANDROID_ID in its constructor.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev4");
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		// A location fix is present so the URL carries lat.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// the city lookup waits for the geocoder off the UI thread: the screen is up before it answers
		StandInServer.holdGeocoder(true);
		AdsOffersWebView wall = openOfferWall("A4");
		// No URL yet: the load waits for the city lookup.
		assertNull(shadowOf(wall.webView).getLastLoadedUrl());
		StandInServer.holdGeocoder(false);
		// Releasing the geocoder lets the load go ahead.
		waitFor(() -> shadowOf(wall.webView).getLastLoadedUrl() != null);
		Uri url = loaded(wall);
		assertEquals("ws1.adoffers.example", url.getHost());
		assertEquals("A4", url.getQueryParameter("app_id"));
		assertEquals("dev4", url.getQueryParameter("user_id"));
		assertEquals("39.9", url.getQueryParameter("lat"));
		assertNotNull(url.getQueryParameter("city"));
		// AppConnect's order: app id "A4", key "S", the timestamp, then device and user ids, both
		// "dev4".
		String signed = "A4S" + url.getQueryParameter("timestamp") + "dev4dev4";
		// %032x pads the number to 32 digits, matching sign's two digits per byte.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.getBytes())));
		assertEquals(md5, url.getQueryParameter("verifier"));

		// Two errors in a row move the load to ws2 and then back to ws1.
		shadowOf(wall.webView).getWebViewClient().onReceivedError(wall.webView, -2, "no host", url.toString());
		waitFor(() -> loaded(wall).getHost().equals("ws2.adoffers.example"));
		shadowOf(wall.webView).getWebViewClient().onReceivedError(wall.webView, -2, "no host", url.toString());
		waitFor(() -> loaded(wall).getHost().equals("ws1.adoffers.example"));

		shadowOf(wall.webView).getWebViewClient().onPageFinished(wall.webView, url.toString());
		assertEquals(View.GONE, wall.progressBar.getVisibility());
		shadowOf(wall.webView).setCanGoBack(true);
		// Back goes back in the WebView while it can, and the key is consumed.
		assertTrue(wall.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(wall.webView).getGoBackInvocations());
	}

	@Test
	public void spendIsRefusedWhenTheBalanceIsShort() throws Exception {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev3");
		List<String> answers = new ArrayList<>();
		SpendNotifier notifier = new SpendNotifier() {
			public void GetSpendResponse(String currencyName, float amount) {
				answers.add("left " + amount);
			}

			public void GetSpendResponseFailed(String error) {
				answers.add("refused");
			}
		};
		AppConnect connect = connect("A3", app);
		// The balance starts at zero, so spending 45 is refused.
		connect.SpendAmount(45, notifier);
		waitFor(() -> answers.size() == 1);
		// An activation report for this app and user credits 45, so the same spend then leaves
		// 0.0.
		new URL("http://ws1.adoffers.example/android/ActivityFeedback?app_id=A3&user_id=dev3&package=p").openStream().close();
		connect.SpendAmount(45, notifier);
		waitFor(() -> answers.size() == 2);
		assertEquals(List.of("refused", "left 0.0"), answers);
	}

	@Test
	public void launchedOfferIsRewardedOnce() throws Exception {
		AdsOffersWebView wall = openOfferWall("A5");
		// The service comes from the intent getInstance started; its watchedApps is the map the
		// pick fills.
		AdsService service = Robolectric.buildService(AdsService.class, shadowOf(app).getNextStartedService()).create().get();
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = "com.offer.one";
		// The offer's package shows as a running process, which WatchThread needs before it
		// reports.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
		// The same offer is picked and installed twice; only the first report is accepted.
		for (int pick = 1; pick <= 2; pick++) {
			// The .apk link is taken over and handed to a browser intent.
			assertTrue(shadowOf(wall.webView).getWebViewClient().shouldOverrideUrlLoading(wall.webView,
					"http://ws1.adoffers.example/apk/one.apk?package=com.offer.one"));
			assertEquals(Intent.ACTION_VIEW, shadowOf(wall).getNextStartedActivity().getAction());
			// The package-added broadcast marks the watched entry installed.
			app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.offer.one")));
			shadowOf(Looper.getMainLooper()).idle();
			if (pick == 1) {
				waitFor(() -> rewards.size() == 1);
				assertTrue(rewards.get(0).startsWith("金币45.0/45.0#"));
				// An accepted report removes the app from the watch map.
				assertTrue(service.watchedApps.isEmpty());
			}
		}
		// the offer's keys and the reward go to this app alone, and only this app may send them
		for (Intent sent : shadowOf(app).getBroadcastIntents())
			if (!sent.getAction().equals(Intent.ACTION_PACKAGE_ADDED))
				assertEquals(app.getPackageName(), sent.getPackage());
		for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers())
			if (!receiver.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED))
				assertEquals(Context.RECEIVER_NOT_EXPORTED, receiver.flags & Context.RECEIVER_NOT_EXPORTED);
		// the repeated report is refused: no second reward, and the app stays watched
		waitFor(() -> ShadowLog.getLogsForTag("DTN.AdPublisher").stream()
				.anyMatch(log -> log.msg.startsWith("ActivityFeedback server response error")));
		assertEquals(1, rewards.size());
		assertEquals(1, service.watchedApps.size());
	}

	@Test
	public void rewardReachesOnlyTheNotifierOfItsApp() throws Exception {
		connect("A6", app);
		// "other" is sent first, so without the app id check it would be recorded before the A6
		// reward.
		for (String appId : new String[] { "other", "A6" }) {
			Intent reward = new Intent("com.datouniao.AdPublish.ActivityAdsApp");
			reward.putExtra("app_id", appId);
			reward.putExtra("currency_name", "金币");
			// Amounts arrive as strings and are recorded as floats, 45 becoming 45.0.
			reward.putExtra("receive_amount", "45");
			reward.putExtra("total_amount", "90");
			reward.putExtra("server_orderid", "7");
			app.sendBroadcast(reward);
		}
		waitFor(() -> !rewards.isEmpty());
		// A short wait and one more idle give a late second delivery time to show up.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("金币45.0/90.0#7"), rewards);
	}
}
