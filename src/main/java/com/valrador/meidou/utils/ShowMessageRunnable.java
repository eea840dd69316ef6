/*
 * Holds the arguments of one showMessage call, so the call can be passed around and run later as a
 * Runnable.
 */
package com.valrador.meidou.utils;

import android.content.Context;

/**
 * Calls {@link AppUtils#showMessage} with the stored arguments.
 */
final class ShowMessageRunnable implements Runnable {

  final Context context;
  final String message;
  final int duration;

  ShowMessageRunnable(Context context, String message, int duration) {
    this.context = context;
    this.message = message;
    this.duration = duration;
  }

  @Override
  public void run() {
	  AppUtils.showMessage(context, message, duration);
  }

}
