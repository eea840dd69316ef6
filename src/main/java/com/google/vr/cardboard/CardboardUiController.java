package com.google.vr.cardboard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The views drawn over the VR scene: a back button, the transition view ("place your phone into
 * the viewer", tap to close) and the UI layer with the settings gear, made on first use. Every
 * change goes through the runnables of this package on the main thread.
 */
public class CardboardUiController {
  private final Activity activity;
  private final ViewGroup root;

  View backButton;
  View settingsIcon;
  View transitionView;
  UiLayer uiLayer;
  /** Run by a click on the settings gear (ButtonClickListener); null means the click does nothing. */
  Runnable settingsClickListener;
  private Runnable backButtonListener;

  public CardboardUiController(Activity activity, ViewGroup root) {
    this.activity = activity;
    this.root = root;
    LayoutInflater inflater = LayoutInflater.from(activity);

    transitionView = inflater.inflate(LayoutResources.transition_view, root, false);
    transitionView.setVisibility(View.GONE);
    transitionView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setTransitionViewEnabled(false);
      }
    });
    root.addView(transitionView);

    View backLayout = inflater.inflate(LayoutResources.back_button, root, false);
    backButton = backLayout.findViewById(IdResources.back_button);
    backButton.setVisibility(View.GONE);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (backButtonListener != null) {
          backButtonListener.run();
        }
      }
    });
    root.addView(backLayout);

    // By default the gear offers to open the system's VR settings to configure the viewer.
    settingsClickListener = new Runnable() {
      @Override
      public void run() {
        UiUtils.showConfigureSettingsDialog(
            CardboardUiController.this.activity, new Intent(Settings.ACTION_VR_LISTENER_SETTINGS));
      }
    };
  }

  static int toVisibility(boolean visible) {
    return visible ? View.VISIBLE : View.GONE;
  }

  /** A null listener hides the back buttons. */
  public void setBackButtonListener(Runnable listener) {
    backButtonListener = listener;
    MainThread.runOnMainThread(new BackButtonRunnable(this, listener));
  }

  public void setSettingsButtonEnabled(boolean enabled) {
    MainThread.runOnMainThread(new ConditionalVisibilityRunnable(this, enabled));
  }

  public void setSettingsButtonListener(Runnable listener) {
    settingsClickListener = listener;
  }

  /** The gear, when it exists, hides while the transition view covers the scene. */
  public void setTransitionViewEnabled(boolean enabled) {
    MainThread.runOnMainThread(new ViewVisibilityRunnable(this, enabled));
    if (settingsIcon != null) {
      MainThread.runOnMainThread(new SecondaryVisibilityRunnable(this, !enabled));
    }
  }

  View getOrCreateSettingsIcon() {
    if (uiLayer == null) {
      uiLayer = new UiLayer(activity, root);
      uiLayer.setBackButtonListener(backButtonListener);
      settingsIcon = uiLayer.settingsIcon;
      settingsIcon.setOnClickListener(new ButtonClickListener(this));
    }
    return settingsIcon;
  }

  /** The ui_layer views: its own back button and the settings gear. */
  static final class UiLayer {
    final View view;
    final View backButton;
    final View settingsIcon;
    private Runnable backButtonListener;

    UiLayer(Activity activity, ViewGroup root) {
      boolean portrait = activity.getResources().getConfiguration().orientation
          == Configuration.ORIENTATION_PORTRAIT;
      view = LayoutInflater.from(activity).inflate(
          portrait ? LayoutResources.ui_layer_with_portrait_support : LayoutResources.ui_layer,
          root, false);
      backButton = view.findViewById(IdResources.ui_back_button);
      settingsIcon = view.findViewById(IdResources.ui_settings_icon);
      backButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (backButtonListener != null) {
            backButtonListener.run();
          }
        }
      });
      root.addView(view);
    }

    void setBackButtonListener(Runnable listener) {
      backButtonListener = listener;
      backButton.setVisibility(toVisibility(listener != null));
    }
  }
}
