/*
 * Turns a click on the positive button's View into a DialogInterface click, passing the built
 * dialog and BUTTON_POSITIVE to the builder's current positive listener.
 */
package com.valrador.mdcommon.dialog;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    
    final DialogBuilder builder;
    final CustomDialog dialog;
    
    PositiveClickListener(DialogBuilder lm, CustomDialog dialog) {
        builder = lm;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
