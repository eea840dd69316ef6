/*
 * Shows or hides the controller's transition view. Wrapping the call in a Runnable lets it be
 * handed to MainThread.runOnMainThread, since Android views should only be changed on the main
 * thread.
 */
package com.google.vr.cardboard;

/**
 * Sets the visibility of the transition view.
 */
class ViewVisibilityRunnable implements Runnable {
  private final CardboardUiController cardboardUiController;
  private final boolean visible;

  ViewVisibilityRunnable(CardboardUiController cardboardUiController, boolean visible) {
    this.cardboardUiController = cardboardUiController;
    this.visible = visible;
  }

  @Override
  public void run() {
    cardboardUiController.transitionView.setVisibility(CardboardUiController.toVisibility(visible));
  }
}
