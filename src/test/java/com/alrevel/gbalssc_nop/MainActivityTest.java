/*
 * Robolectric tests of the game menu MainActivity: the start button allows two plays before asking
 * for activation, the exit button and the back dialog open the offer wall without closing the
 * menu, and only activation result 7 marks the game bought. The offer wall is seen through log
 * lines under the tag DianJin, the bought flag through PrefsHelper.
 */
package com.alrevel.gbalssc_nop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;

import com.androidemu.gba.GameBoid;
import com.nd.dianjin.DianJinPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity menu;

	@Before
	public void openMenu() {
		menu = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private int offerWallsShown() {
		// Counts DianJin log lines starting with "offer wall", one for each wall shown.
		return (int) ShadowLog.getLogsForTag("DianJin").stream().filter(log -> log.msg.startsWith("offer wall")).count();
	}

	private void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling runs the work the click posted to the main looper before the test looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String nextStarted() {
		// getNextStartedActivity removes the intent it returns, so each call sees the next start.
		return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void startSpendsTwoTrialsThenOffersActivation() {
		Button start = menu.findViewById(R.id.startbutton);
		assertEquals("开始游戏", start.getText().toString());
		start.performClick();
		assertEquals(GameBoid.class.getName(), nextStarted());
		start.performClick();
		assertEquals(GameBoid.class.getName(), nextStarted());
		start.performClick();
		// The third press starts nothing and shows an activation dialog instead.
		assertNull(shadowOf(menu).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("免费激活", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, offerWallsShown());

		// Writing the bought flag through PrefsHelper unlocks play again on the next press.
		new PrefsHelper(menu).BuyedGame(true);
		start.performClick();
		assertEquals(GameBoid.class.getName(), nextStarted());
	}

	@Test
	public void exitButtonOpensOfferWallAndKeepsMenu() {
		menu.findViewById(R.id.exitbutton).performClick();
		assertEquals(1, offerWallsShown());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The neutral button opens the wall and keeps the menu; the positive one, on a second back
		// press, finishes it.
		press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(1, offerWallsShown());
		assertFalse(menu.isFinishing());

		menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void activationResultSetsBoughtOnlyOnSeven() {
		PrefsHelper prefs = new PrefsHelper(menu);
		// Codes 8, 9 and 3 each show a toast but leave the game unbought.
		for (int code : new int[] { 8, 9, 3 }) {
			DianJinPlatform.reportActivation(code);
			assertTrue(ShadowToast.getTextOfLatestToast().contains("激活"));
			assertFalse(prefs.ifBuyedGame());
		}
		DianJinPlatform.reportActivation(7);
		assertEquals("游戏激活成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs.ifBuyedGame());
		int toasts = ShadowToast.shownToastCount();
		// A repeated 7 shows no new toast, so the count stays the same.
		DianJinPlatform.reportActivation(7);
		assertEquals(toasts, ShadowToast.shownToastCount());
	}
}
