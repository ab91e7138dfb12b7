/*
 * Walks the app's screens as a user would and prints them instead of asserting. open builds each
 * started activity and prints its visible views, next advances the main looper to reach the
 * following screen, and dialog prints the latest dialog. Both launches in start share one
 * application, its preferences and StandInServer, so the second sees what the first left behind.
 */
package tong.ge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * README's start: launches the app from its manifest's launcher under Robolectric, with the stand-in
 * servers up, twice (a first run, then a later run with the switch of -Dswitch), and prints what its
 * screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	private Application app;

	/**
	 * The class comes from the intent's component, so any activity the app starts can be opened
	 * the same way.
	 */
	private Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println("== " + type.getSimpleName());
		show(activity.getWindow().getDecorView());
		// Only an activity that holds a WebView under this id gets the extra step: wait for its
		// first URL, then fetch that URL directly and print the body.
		WebView web = (WebView) activity.findViewById(19850416);
		if (web != null) {
			com.sydenor.AdPublisher.AdPublisherTest.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
			String url = shadowOf(web).getLastLoadedUrl();
			// The \A delimiter reads the whole body as one token.
			System.out.println("  page " + url + "\n  " + new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next());
		}
		return activity;
	}

	private void show(View view) {
		// An invisible view hides its whole subtree, so its children are not visited.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			System.out.println("  [" + ((TextView) view).getText() + "]");
		// Bitmap backgrounds are printed by size only.
		if (view.getBackground() instanceof BitmapDrawable)
			System.out.println("  image " + ((BitmapDrawable) view.getBackground()).getBitmap().getWidth() + "x"
					+ ((BitmapDrawable) view.getBackground()).getBitmap().getHeight());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				show(((ViewGroup) view).getChildAt(i));
	}

	private AlertDialog dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("== dialog " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		// Only visible buttons are printed, positive before neutral.
		for (int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL })
			if (dialog.getButton(button).getVisibility() == View.VISIBLE)
				System.out.println("  [" + dialog.getButton(button).getText() + "]");
		return dialog;
	}

	private Activity next(Activity from, long millis) throws Exception {
		// idleFor moves the looper's clock forward so delayed posts such as the splash timer fire;
		// the sleep and the second idle let answers from background threads post back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(from).getNextStartedActivity();
		// null when nothing was started, which start uses to tell whether the splash moved on by
		// itself.
		return next == null ? null : open(next);
	}

	@Test
	public void start() throws Exception {
		StandInServer.start();
		app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "launch-device");
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("#### first run");
		// The splash, then the menu it opens after 1.5 seconds.
		Activity menu = next(open(launcher), 1500);
		menu.findViewById(com.alrevel.gbalssc_nop.R.id.startbutton).performClick();
		// Opens whatever the start button launched.
		next(menu, 0);
		menu.findViewById(com.alrevel.gbalssc_nop.R.id.exitbutton).performClick();
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("DianJin"))
			System.out.println("  DianJin: " + log.msg);

		System.out.println("#### later run, switch \"" + System.getProperty("switch", "") + "\"");
		// The server's switch decides what the later splash does; empty unless -Dswitch is given.
		StandInServer.setSwitch(System.getProperty("switch", ""));
		Activity splash = open(launcher);
		// When the splash stays, its image is tapped and the dialog confirmed to reach the next
		// screen.
		if (next(splash, 1500) == null) {
			((Tong1) splash).layout.getChildAt(0).performClick();
			dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			next(splash, 0);
		}
	}
}
