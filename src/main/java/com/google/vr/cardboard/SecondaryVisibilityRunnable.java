/*
 * Sets the controller's settings icon to shown or hidden. It reads the icon field directly rather
 * than through getOrCreateSettingsIcon, so the icon must already exist when this runs.
 */
package com.google.vr.cardboard;

/**
 * Sets the visibility of the settings icon.
 */
class SecondaryVisibilityRunnable implements Runnable {
  private final CardboardUiController cardboardUiController;
  private final boolean visible;

  SecondaryVisibilityRunnable(CardboardUiController cardboardUiController, boolean visible) {
    this.cardboardUiController = cardboardUiController;
    this.visible = visible;
  }

  @Override
  public void run() {
    cardboardUiController.settingsIcon.setVisibility(CardboardUiController.toVisibility(visible));
  }
}
