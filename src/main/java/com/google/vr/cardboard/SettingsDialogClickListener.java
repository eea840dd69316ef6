/*
 * Handles a click in the settings dialog by starting the fragment's settings intent from its
 * activity. If no activity can handle the intent, UiUtils.onActivityNotFound is called with that
 * activity instead.
 */
package com.google.vr.cardboard;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;

/**
 * Helper class for handling click events in the {@link UiUtils.ConfigureSettingsDialogFragment}
 * dialog.
 */
class SettingsDialogClickListener implements DialogInterface.OnClickListener {
  private final UiUtils.ConfigureSettingsDialogFragment fragment;

  SettingsDialogClickListener(UiUtils.ConfigureSettingsDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    try {
      fragment.getActivity().startActivity(fragment.settingsIntent);
    } catch (ActivityNotFoundException e) {
      UiUtils.onActivityNotFound(fragment.getActivity());
    }
  }
}
