package com.google.vr.cardboard;

import android.os.Handler;
import android.os.Looper;

public class MainThread {
  private static final Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Runs a given {@link Runnable} on the main thread.
   * If the current thread is main, then {@link Runnable#run()}
   * is invoked directly.
   *
   * @param r {@link Runnable} to run.
   */
  public static void runOnMainThread(Runnable r) {
    // On the main thread r runs synchronously. Otherwise it is posted, and this call returns
    // before r runs.
    if (isMainThread()) {
      r.run();
    } else {
      handler.post(r);
    }
  }

  public static boolean isMainThread() {
    return handler.getLooper() == Looper.myLooper();
  }

  public static void assertMainThread() {
    // This is checked only when Java assertions are enabled; otherwise it does nothing.
    assert isMainThread();
  }

}
