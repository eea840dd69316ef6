/*
 * Callbacks that a listener receives when a MonitoredActivity is destroyed, stopped, started or
 * resumed; each one passes the activity itself.
 */
package com.valrador.meidou.usercenter;

public abstract interface MonitoredActivityListener {
    public abstract void onActivityDestroyed(MonitoredActivity activity);

    public abstract void onActivityStopped(MonitoredActivity activity);

    public abstract void onActivityStarted(MonitoredActivity activity);

    public abstract void onActivityResumed(MonitoredActivity activity);
}
