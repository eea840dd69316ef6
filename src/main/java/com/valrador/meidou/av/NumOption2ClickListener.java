/*
 * Handles a tap on a quantity option: it reads the option's tag into the activity's mLandSelect
 * and has setSelectNum refresh the three options and the number label.
 */
package com.valrador.meidou.av;

import android.view.View;
import android.widget.TextView;

class NumOption2ClickListener implements View.OnClickListener {
final AvActivity activity;
final TextView rb1;
final TextView rb2;
final TextView rb3;
final TextView git_number_tv;
    NumOption2ClickListener(AvActivity activity, TextView rb1, TextView rb2, TextView rb3, TextView git_number_tv) {
        this.activity = activity;
        this.rb1 = rb1;
        this.rb2 = rb2;
        this.rb3 = rb3;
        this.git_number_tv = git_number_tv;
    }


    @Override
    public void onClick(View view) {
        // The tapped view's tag must be an Integer; a tag of any other type throws
        // ClassCastException.
        activity.mLandSelect = (Integer) view.getTag();
        activity.setSelectNum(rb1, rb2, rb3, git_number_tv);
    }
}
