/*
 * Action-sheet handler that sets the user's gender to female. equals is called on the constant, so
 * a null stored gender still leads to an update.
 */
package com.valrador.meidou.usercenter;

import com.valrador.meidou.widget.ActionSheetDialog;

class PersonalInfoSetFemaleListener implements ActionSheetDialog.OnSheetItemClickListener {
    final PersonalInfoActivity activity;

    PersonalInfoSetFemaleListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int position) {
        // Picking female when already female sends no update.
        if (!"female".equals(activity.userInfo.getGender()))
            activity.updateGender("female");
    }
}
