/*
 * Removes its task from the activity's lifecycle listeners and dismisses the dialog, skipping the
 * dismiss when the dialog has no window.
 */
package com.valrador.meidou.usercenter;

class ProgressDialogDismisser implements Runnable {
    final ProgressDialogTask owner;

    ProgressDialogDismisser(ProgressDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.removeLifecycleListener(owner);
        if (owner.dialog.getWindow() != null) {
            owner.dialog.dismiss();
        }
    }
}
