/*
 * Action-sheet handler that sets the user's gender to male. equals is called on the constant, so a
 * null stored gender still triggers the update.
 */
package com.valrador.meidou.usercenter;

import com.valrador.meidou.widget.ActionSheetDialog;

class PersonalInfoSetMaleListener implements ActionSheetDialog.OnSheetItemClickListener {
    final PersonalInfoActivity activity;

    PersonalInfoSetMaleListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int position) {
        // Picking male when already male sends no update.
        if (!"male".equals(activity.userInfo.getGender()))
            activity.updateGender("male");
    }
}
