/*
 * Runs a task while a progress dialog is shown, hiding the dialog when the activity stops and
 * showing it again when it starts. run always posts the dismisser to the handler once the task
 * ends, even if the task throws. If the activity is destroyed first, the dismisser runs at once
 * and any pending post of it is cancelled.
 */
package com.valrador.meidou.usercenter;

import android.app.ProgressDialog;
import android.os.Handler;

class ProgressDialogTask extends MonitoredActivityAdapter implements Runnable {
    private final Runnable dismissTask = new ProgressDialogDismisser(this);
    final MonitoredActivity activity;
    final ProgressDialog dialog;
    private final Runnable task;
    private final Handler handler;

    public ProgressDialogTask(MonitoredActivity activity, Runnable task, ProgressDialog dialog, Handler handler) {
        this.activity = activity;
        this.dialog = dialog;
        this.task = task;
        // The task registers itself in the constructor, so the lifecycle callbacks apply from
        // creation, before run is ever called.
        this.activity.addLifecycleListener(this);
        this.handler = handler;
    }

    @Override
    public void onActivityDestroyed(MonitoredActivity activity) {
        dismissTask.run();
        handler.removeCallbacks(dismissTask);
    }

    @Override
    public void onActivityStopped(MonitoredActivity activity) {
        dialog.hide();
    }

    @Override
    public void onActivityStarted(MonitoredActivity activity) {
        dialog.show();
    }

    @Override
    public void run() {
        try {
            task.run();
        } finally {
            handler.post(dismissTask);
        }
    }
}
