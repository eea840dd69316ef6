package com.valrador.meidou.unity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.unity.GoogleUnityActivity;

/**
 * A bare Unity host for trying the Java-to-Unity message: one button sends it and closes the
 * screen, the other does nothing.
 */
public class TestActivity extends GoogleUnityActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);

        Button send = new Button(this);
        send.setText("send msg");
        send.setOnClickListener(new UnitySendClickListener(this));
        buttons.addView(send);

        Button none = new Button(this);
        none.setText("no-op");
        none.setOnClickListener(new NoOpClickListener(this));
        buttons.addView(none);

        unityView.addView(buttons);
    }
}
