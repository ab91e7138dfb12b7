/*
 * Thin wrappers over android.util.Log; tests read these lines back by tag through ShadowLog.
 */
package com.sydenor.AdPublisher;

import android.util.Log;

public class Logger
{
  public static void info(String tag, String msg) {
    Log.i(tag, msg);
  }

  public static void error(String tag, String msg) {
    Log.e(tag, msg);
  }
}
