/*
 * Activity base class that forwards some of its lifecycle callbacks to registered listeners.
 * Listeners are kept in insertion order without duplicates, and each callback runs super first and
 * then calls every listener in that order. A listener added or removed while a callback is
 * iterating makes the ArrayList iterator throw ConcurrentModificationException.
 */
package com.valrador.meidou.usercenter;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class MonitoredActivity extends Activity {
	private final ArrayList<MonitoredActivityListener> listeners = new ArrayList<MonitoredActivityListener>();

	public void addLifecycleListener(MonitoredActivityListener listener) {
		// Adding a listener that is already registered does nothing, so each listener is called at
		// most once per callback.
		if (listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
	}

	public void removeLifecycleListener(MonitoredActivityListener listener) {
		listeners.remove(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for (MonitoredActivityListener listener : listeners) {
			listener.onActivityResumed(this);
		}
	}

	@Override
	protected void onDestroy() {
		// super.onDestroy runs first, so listeners are told after the activity has finished its
		// own teardown.
		super.onDestroy();
		for (MonitoredActivityListener listener : listeners) {
			listener.onActivityDestroyed(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (MonitoredActivityListener listener : listeners) {
			listener.onActivityStarted(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (MonitoredActivityListener listener : listeners) {
			listener.onActivityStopped(this);
		}
	}

}
