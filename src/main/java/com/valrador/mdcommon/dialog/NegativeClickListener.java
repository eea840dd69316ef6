/*
 * Turns a click on the negative button's View into a DialogInterface click, passing the built
 * dialog and BUTTON_NEGATIVE to the builder's current negative listener.
 */
package com.valrador.mdcommon.dialog;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    
    final DialogBuilder builder;
    final CustomDialog dialog;
    
    NegativeClickListener(DialogBuilder lm, CustomDialog dialog) {
        builder = lm;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
