/*
 * Runnable that sends a message of the given type and text through the activity's sendMessage,
 * using both values as they were captured at construction.
 */
package com.valrador.meidou.av;

class MessageSendRunnable implements Runnable {
final AvActivity activity;
final int messageType;
final String finalMsg;
    MessageSendRunnable(AvActivity activity, int messageType, String finalMsg) {
        this.activity = activity;
        this.messageType = messageType;
        this.finalMsg = finalMsg;
    }


    @Override
    public void run() {
        activity.sendMessage(messageType, finalMsg);
    }
}
