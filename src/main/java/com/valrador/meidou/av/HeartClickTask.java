/*
 * Timer task that calls the activity's heartClick on each run, on the timer's own background
 * thread.
 */
package com.valrador.meidou.av;

import java.util.TimerTask;

class HeartClickTask extends TimerTask {
final AvActivity activity;
    HeartClickTask(AvActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        activity.heartClick();
    }
}
