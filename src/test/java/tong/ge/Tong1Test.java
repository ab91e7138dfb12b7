/*
 * Robolectric tests of the launcher splash Tong1: a first run shows its 160-pixel-wide image and
 * moves to MainActivity after 1.5 seconds, later runs follow the switch value StandInServer
 * serves, and the balance check stores the coin count and activates once the balance is enough.
 * State lives in the "share" and "data" preferences, which laterRun writes before each launch.
 */
package tong.ge;

import static com.sydenor.AdPublisher.AdPublisherTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;

import com.alrevel.gbalssc_nop.MainActivity;
import com.sydenor.AdPublisher.AdsOffersWebView;

import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Tong1Test {
	private Application app;
	private SharedPreferences data;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		app = RuntimeEnvironment.getApplication();
		// "data" holds coin and isAct, the values these tests assert on.
		data = app.getSharedPreferences("data", 0);
	}

	@After
	public void noSwitch() {
		// The switch is server state shared across tests, so it is reset after each one.
		StandInServer.setSwitch("");
	}

	private ActivityController<Tong1> launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Also checks that the manifest's launcher is Tong1.
		assertEquals(Tong1.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(Tong1.class, launcher).setup();
	}

	private Tong1 laterRun(String switchValue, boolean activated) {
		StandInServer.setSwitch(switchValue);
		// commit writes synchronously, so the values are in place before onCreate reads them.
		app.getSharedPreferences("share", 0).edit().putBoolean("isFirstRun", false).commit();
		data.edit().putBoolean("isAct", activated).commit();
		return launch().get();
	}

	private String nextStarted(Tong1 splash) {
		Intent next = shadowOf(splash).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void firstRunShowsSplashThenMenu() {
		Tong1 splash = launch().get();
		BitmapDrawable image = (BitmapDrawable) splash.layout.getChildAt(0).getBackground();
		assertEquals(160, image.getBitmap().getWidth());
		// Nothing by 1400 ms and MainActivity by 1500 ms: the splash's delay ends within that last
		// 100 ms.
		idleFor(1400);
		assertNull(nextStarted(splash));
		idleFor(100);
		assertEquals(MainActivity.class.getName(), nextStarted(splash));
		// The splash finishes itself once the menu starts.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void laterRunFollowsTheSwitch() {
		// Switch "1": the splash moves to the menu on its own timer.
		Tong1 splash = laterRun("1", false);
		idleFor(1500);
		assertEquals(MainActivity.class.getName(), nextStarted(splash));

		splash = laterRun("4", false);
		// Switch "4": tapping the image starts an animation and a dialog whose positive button
		// opens the offer wall.
		splash.layout.getChildAt(0).performClick();
		assertNotNull(splash.layout.getAnimation());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AdsOffersWebView.class.getName(), nextStarted(splash));

		// no switch: the date rule, outside its April 2013 window, gives "7"
		splash = laterRun("", false);
		idleFor(1500);
		splash.layout.getChildAt(0).performClick();
		// While the game is not activated, the tap shows a dialog and starts nothing.
		assertNull(nextStarted(splash));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		splash = laterRun("", true);
		splash.layout.getChildAt(0).performClick();
		// Once activated, a tap goes straight to the menu and isAct is written false; the default
		// of true in the check shows the value was stored, not missing.
		assertEquals(MainActivity.class.getName(), nextStarted(splash));
		assertFalse(data.getBoolean("isAct", true));
	}

	@Test
	public void balanceBelowNeedIsKeptAndNeedActivates() throws Exception {
		// The user id comes from ANDROID_ID, which the feedback request below must name.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "j3");
		ActivityController<Tong1> splash = launch();
		// The launch stores the balance it fetched; zero is below what activation needs, so isAct
		// stays false.
		waitFor(() -> data.contains("coin"));
		assertEquals(0f, data.getFloat("coin", -1), 0);
		assertFalse(data.getBoolean("isAct", false));

		// Credits an activation to app YOUR_APP_ID for user j3.
		new URL("http://ws1.adoffers.example/android/ActivityFeedback?app_id=YOUR_APP_ID&user_id=j3&package=p")
				.openStream().close();
		// Pausing and resuming runs the balance check again, which now activates.
		splash.pause().resume();
		waitFor(() -> data.getBoolean("isAct", false));
	}
}
