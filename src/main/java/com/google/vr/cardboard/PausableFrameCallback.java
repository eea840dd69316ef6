package com.google.vr.cardboard;

import android.view.Choreographer;

/**
 * A FrameCallback Manages the automatic rescheduling and cancellation of a delegate callback.
 *
 * The delegate is automatically rescheduled before it is called, allowing it to pause or cancel
 * its own execution as necessary.
 */
public class PausableFrameCallback implements Choreographer.FrameCallback {
  private boolean scheduled;

  private final Choreographer choreographer;
  private final Choreographer.FrameCallback delegate;

  public PausableFrameCallback(Choreographer.FrameCallback delegate) {
    this(Choreographer.getInstance(), delegate);
  }

  public PausableFrameCallback(Choreographer choreographer, Choreographer.FrameCallback delegate) {
    // Must run on the main thread, since the no-arg constructor uses the calling thread's
    // Choreographer.getInstance().
    MainThread.assertMainThread();
    this.delegate = delegate;
    this.choreographer = choreographer;

    // Schedule the first frame; cancel() stops the scheduling.
    choreographer.postFrameCallback(this);
  }

  /**
   * scheduled becomes true after cancel(), so repeated cancels remove the callback only once.
   */
  public void cancel() {
    if (!scheduled) {
      choreographer.removeFrameCallback(this);
      scheduled = true;
    }
  }

  /**
   * This reposts only after cancel(). Calling it while frames are already posting does nothing,
   * which avoids duplicate callbacks.
   */
  public void resume() {
    if (scheduled) {
      scheduled = false;
      choreographer.postFrameCallback(this);
    }
  }

  @Override
  public void doFrame(long frameTimeNanos) {
    assert !scheduled;

    // Self-schedule for future frames. Will be cancelled as needed by caller.
    choreographer.postFrameCallback(this);

    // The delegate runs after rescheduling, so a cancel() from inside it removes the callback just
    // posted.
    delegate.doFrame(frameTimeNanos);
  }
}
