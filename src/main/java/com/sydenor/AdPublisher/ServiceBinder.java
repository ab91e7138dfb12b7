/*
 * A Binder subclass with no state of its own.
 */
package com.sydenor.AdPublisher;

import android.os.Binder;

class ServiceBinder extends Binder
{
  ServiceBinder(AdsService service) {
  }
}
