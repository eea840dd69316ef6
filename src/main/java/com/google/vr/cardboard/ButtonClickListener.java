package com.google.vr.cardboard;

import android.view.View;

/**
 * Runs the settings click listener of the {@link CardboardUiController} when a view is clicked.
 */
class ButtonClickListener implements View.OnClickListener {
  /**
   * The parent UI controller.
   */
  private final CardboardUiController cardboardUiController;

  ButtonClickListener(CardboardUiController cardboardUiController) {
    this.cardboardUiController = cardboardUiController;
  }

  @Override
  public void onClick(View view) {
    // The listener is read on each click, so setting or clearing it after construction takes
    // effect; null means the click does nothing.
    Runnable settingsClickListener = cardboardUiController.settingsClickListener;
    if (settingsClickListener != null) {
      settingsClickListener.run();
    }
  }
}
