/*
 * Captures a message type and content so that running it later calls sendMessageNow with those
 * same values.
 */
package com.valrador.meidou.unity;

import com.valrador.meidou.utils.MessageType;

class DelayedActionRunnable implements Runnable {
    final UnityActivity activity;
    final MessageType type;
    final String content;

    DelayedActionRunnable(UnityActivity activity, MessageType type, String content) {
        this.activity = activity;
        this.type = type;
        this.content = content;
    }

    @Override
    public void run() {
        activity.sendMessageNow(type, content);
    }
}
