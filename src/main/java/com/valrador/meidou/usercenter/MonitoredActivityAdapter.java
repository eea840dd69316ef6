/*
 * Empty implementation of all four lifecycle callbacks, so a subclass overrides only the events it
 * needs.
 */
package com.valrador.meidou.usercenter;

public class MonitoredActivityAdapter
        implements MonitoredActivityListener {
    @Override
    public void onActivityDestroyed(MonitoredActivity activity) {
    }

    @Override
    public void onActivityStopped(MonitoredActivity activity) {
    }

    @Override
    public void onActivityStarted(MonitoredActivity activity) {
    }

    @Override
    public void onActivityResumed(MonitoredActivity activity) {
    }
}
