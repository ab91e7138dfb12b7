/*
 * A Handler subclass that declares nothing beyond android.os.Handler.
 */
package com.sydenor.AdPublisher;

import android.os.Handler;

class OffersHandler extends Handler
{
}
