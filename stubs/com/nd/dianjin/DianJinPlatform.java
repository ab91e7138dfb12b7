// Stand-in for the DianJin ad and activation SDK, which no registry serves. The offer wall only logs
// that it was opened; it never reports an activation by itself (unpaid): only a test's own call to
// reportActivation hands a result code to the registered listener.
package com.nd.dianjin;

import android.content.Context;
import android.util.Log;

import com.nd.dianjin.listener.AppActivatedListener;

public class DianJinPlatform {
	public enum Oriention { SENSOR }

	public enum OfferWallStyle { ORANGE }

	private static AppActivatedListener listener;

	public static void initialize(Context context, int appId, String appKey) {
		Log.i("DianJin", "initialize " + appId);
	}

	public static void setAppActivatedListener(AppActivatedListener activatedListener) {
		listener = activatedListener;
	}

	public static void showOfferWall(Context context, Oriention oriention, OfferWallStyle style) {
		Log.i("DianJin", "offer wall shown " + oriention + " " + style);
	}

	/**
	 * Calling this before setAppActivatedListener, or after destroy has cleared the listener,
	 * dereferences null and throws NullPointerException.
	 */
	public static void reportActivation(int resultCode) {
		listener.onAppActivatedResponse(resultCode);
	}

	public static void destroy() {
		listener = null;
	}
}
