/*
 * Toggles the gift quantity picker: each click flips the activity's mIsShowNumModel flag, then
 * shows or hides the quantity row and swaps the toggle's background drawable to match.
 */
package com.valrador.meidou.av;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrador.meidou.R;

class NumModelToggleListener implements View.OnClickListener {
final AvActivity activity;
final TextView tv_num_model_bg;
final LinearLayout gift_num;
    NumModelToggleListener(AvActivity activity, TextView tv_num_model_bg, LinearLayout gift_num) {
        this.activity = activity;
        this.tv_num_model_bg = tv_num_model_bg;
        this.gift_num = gift_num;
    }


    @Override
    @SuppressWarnings("deprecation")
    public void onClick(View view) {
        // The flag is flipped before the check, so the branch follows the new state: false becomes
        // true, which opens the row.
        activity.mIsShowNumModel = !activity.mIsShowNumModel;
        if (activity.mIsShowNumModel) {
            tv_num_model_bg.setBackground(activity.getResources().getDrawable(R.drawable.ic_heng_shang));

            gift_num.setVisibility(View.VISIBLE);
        } else {
            tv_num_model_bg.setBackground(activity.getResources().getDrawable(R.drawable.ic_heng_xia));
            gift_num.setVisibility(View.GONE);
        }
    }
}
