package com.google.vr.cardboard;

/**
 * Toggles visibility of the settings icon only when the UI layer already exists, or when
 * making the icon visible.
 */
class ConditionalVisibilityRunnable implements Runnable {
  private final CardboardUiController cardboardUiController;
  private final boolean visible;

  ConditionalVisibilityRunnable(CardboardUiController cardboardUiController, boolean visible) {
    this.cardboardUiController = cardboardUiController;
    this.visible = visible;
  }

  @Override
  public void run() {
    // Showing always goes through getOrCreateSettingsIcon. Hiding is skipped entirely while
    // uiLayer is null.
    if (visible || cardboardUiController.uiLayer != null) {
      cardboardUiController.getOrCreateSettingsIcon().setVisibility(
          CardboardUiController.toVisibility(visible));
    }
  }
}
