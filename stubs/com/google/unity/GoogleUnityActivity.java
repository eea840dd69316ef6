/*
 * Stand-in for the VR Unity plugin's host activity (com.google.unity.GoogleUnityActivity). There is
 * no engine: the activity shows an empty frame where the Unity view would be, with the Cardboard
 * UI over it (back button, settings gear, transition view), and reads the display metrics with the
 * viewer's overrides from the Cardboard settings provider, as the plugin does before rendering.
 * The calls Unity would make into the app are the subclass's own methods.
 */
package com.google.unity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.google.vr.cardboard.CardboardUiController;
import com.google.vr.cardboard.DisplayUtils;
import com.google.vr.cardboard.SettingsProvider;
import com.google.vr.cardboard.SettingsProviderLocator;

public class GoogleUnityActivity extends Activity {

    protected FrameLayout unityView;
    protected CardboardUiController uiController;
    protected SettingsProvider settingsProvider;
    /** The metrics the renderer would use: the display's, with the viewer's xdpi/ydpi if set. */
    protected DisplayMetrics displayMetrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unityView = new FrameLayout(this);
        setContentView(unityView);

        uiController = new CardboardUiController(this, unityView);
        // Unity's back key: the activity's own back handling.
        uiController.setBackButtonListener(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        });
        uiController.setSettingsButtonEnabled(true);
        uiController.setTransitionViewEnabled(true);

        settingsProvider = SettingsProviderLocator.getProvider(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The viewer may have been configured while paused: read the settings again.
        settingsProvider.reset();
        displayMetrics = DisplayUtils.getMetricsWithOverrides(
                DisplayUtils.getDefaultDisplay(this), settingsProvider.getSettings());
    }
}
