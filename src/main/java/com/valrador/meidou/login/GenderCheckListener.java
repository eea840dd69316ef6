/*
 * Keeps the activity's gender field in step with the gender radio group. The male button sets male
 * and the female button sets female; any other id, such as -1 when the check is cleared, leaves
 * the value as it was.
 */
package com.valrador.meidou.login;

import android.widget.RadioGroup;

import com.valrador.meidou.R;

final class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {
    final RegisterSetInfoActivity activity;

    GenderCheckListener(RegisterSetInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.mRbMale://男
                activity.gender = "male";
                break;
            case R.id.mRbFemale://女
                activity.gender = "female";
                break;
            default:
                break;
        }
    }
}
