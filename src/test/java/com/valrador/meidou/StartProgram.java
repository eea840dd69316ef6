/*
 * Walks the app's screen flow from WelcomeActivity under Robolectric and prints the visible text
 * of each screen. It first starts the test backend, which also points the app at it. Each pass of
 * the loop prints a screen, idles the main looper so that delayed navigation fires, and then
 * builds whichever activity that screen started. The loop stops at the first screen that starts
 * nothing, which includes a screen that waits for input.
 */
package com.valrador.meidou;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the backend stand-in, then the launcher under Robolectric (the host here), printing
 * what each screen it passes shows. Run by name (see README); not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in at " + TestBackend.server().baseUrl());
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        while (screen != null) {
            show(screen);
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // The started intent names its class only as a string, so the class is loaded by
            // reflection; a class that is not an Activity would make asSubclass throw
            // ClassCastException.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), screen);
    }

    private static void print(View view, Activity screen) {
        // Hidden subtrees are skipped whole, since a parent that is invisible or gone hides its
        // children too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without a resource id return View.NO_ID (-1), so they print as a dash instead
            // of failing the resource name lookup.
            String id = view.getId() > 0 ? screen.getResources().getResourceEntryName(view.getId()) : "-";
            System.out.println("  " + view.getClass().getSimpleName() + " " + id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
