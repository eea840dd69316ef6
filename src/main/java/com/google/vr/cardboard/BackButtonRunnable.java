/*
 * Shows the UI controller's back button when a listener was given and hides it when the listener
 * is null, then passes the same listener to the UI layer if one exists.
 */
package com.google.vr.cardboard;

/**
 * Sets the listener for the back button on the UI.
 */
class BackButtonRunnable implements Runnable {
  private final CardboardUiController cardboardUiController;
  private final Runnable backButtonListener;

  BackButtonRunnable(CardboardUiController cardboardUiController, Runnable backButtonListener) {
    this.cardboardUiController = cardboardUiController;
    this.backButtonListener = backButtonListener;
  }

  @Override
  public void run() {
    boolean show = backButtonListener != null;
    cardboardUiController.backButton.setVisibility(CardboardUiController.toVisibility(show));
    // The UI layer may not exist yet; the button's visibility is still set either way.
    if (cardboardUiController.uiLayer != null) {
      cardboardUiController.uiLayer.setBackButtonListener(backButtonListener);
    }
  }
}
