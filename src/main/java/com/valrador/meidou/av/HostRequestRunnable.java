/*
 * Runnable that calls the activity's hostRequestView with the host identifier as it stands when
 * the runnable runs.
 */
package com.valrador.meidou.av;

class HostRequestRunnable implements Runnable {
final AvActivity activity;
    HostRequestRunnable(AvActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        activity.hostRequestView(activity.mHostIdentifier);
    }
}
