/*
 * Wrapper over the app's default SharedPreferences holding a purchased flag and two trial-play
 * counters. Each call fetches the preferences again through the application context, so instances
 * made in different activities read and write one shared store. Counters are kept as strings and
 * parsed on read, and every write uses commit, so it is saved before the setter returns.
 */
package com.alrevel.gbalssc_nop;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper implements SharedPreferences.OnSharedPreferenceChangeListener {

	public static final String PREF_GAME_FREE = "PREF_GAME_FREE";
	public static final String PREF_TRY_PLAY_COUNT_HAS_NET = "PREF_TRY_COUNT_HAS_NET";
	public static final String PREF_TRY_PLAY_COUNT_NO_HAS_NET = "PREF_TRY_COUNT_NO_HAS_NET";
	
	protected Context context = null;

	public PrefsHelper(Context context) {
		this.context = context;

	}

	protected SharedPreferences getSharedPreferences() {
		// The application context gives every instance the same default preferences file,
		// whichever activity created it.
		Context appContext = context.getApplicationContext();
		return PreferenceManager.getDefaultSharedPreferences(appContext);
	}
	public void BuyedGame(boolean buy) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putBoolean(PREF_GAME_FREE, buy);
		editor.commit();
	}

	public boolean ifBuyedGame() {
		// False when never written, so a fresh install counts as not purchased.
		return getSharedPreferences().getBoolean(PREF_GAME_FREE, false);
	}

	public int getCurrentPlayTryCountHasNet() {
		// The default "2" grants two trial plays; a stored non-numeric string makes
		// Integer.valueOf throw NumberFormatException.
		return Integer.valueOf(getSharedPreferences().getString(
				PREF_TRY_PLAY_COUNT_HAS_NET, "2"));
	}
	
	public int getCurrentPlayTryCountNoHasNet() {
		// Kept under a separate key with the same default of two, independent of the other
		// counter.
		return Integer.valueOf(getSharedPreferences().getString(
				PREF_TRY_PLAY_COUNT_NO_HAS_NET, "2"));
	}


	public void setCurrentPlayTryCountHasNet(String count) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putString(PREF_TRY_PLAY_COUNT_HAS_NET, count);
		editor.commit();
	}
	
	public void setCurrentPlayTryCountNoHasNet(String count) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putString(PREF_TRY_PLAY_COUNT_NO_HAS_NET, count);
		editor.commit();
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	}

	
}
