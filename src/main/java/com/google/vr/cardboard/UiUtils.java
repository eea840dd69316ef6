package com.google.vr.cardboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * The "configure viewer" dialog and what happens when no app can open the viewer settings.
 */
public class UiUtils {
  private static final String EXTRA_SETTINGS_INTENT = "settingsIntent";

  /** Asks whether to set up the viewer; "set up" starts settingsIntent. */
  static void showConfigureSettingsDialog(Activity activity, Intent settingsIntent) {
    ConfigureSettingsDialogFragment dialog = new ConfigureSettingsDialogFragment();
    Bundle args = new Bundle();
    args.putParcelable(EXTRA_SETTINGS_INTENT, settingsIntent);
    dialog.setArguments(args);
    dialog.show(activity.getFragmentManager(), "ConfigureSettingsDialog");
  }

  /** Nothing can open the settings: tell the user there is no viewer app. */
  static void onActivityNotFound(Activity activity) {
    Toast.makeText(activity, StringResources.dialog_message_no_cardboard, Toast.LENGTH_LONG).show();
  }

  public static class ConfigureSettingsDialogFragment extends DialogFragment {
    Intent settingsIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      settingsIntent = getArguments().getParcelable(EXTRA_SETTINGS_INTENT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      return new AlertDialog.Builder(getActivity(), StyleResources.CardboardDialogTheme)
          .setTitle(StringResources.dialog_title)
          .setMessage(StringResources.dialog_message_setup)
          .setPositiveButton(StringResources.setup_button, new SettingsDialogClickListener(this))
          .setNegativeButton(StringResources.cancel_button, null)
          .create();
    }
  }
}
