/*
 * Dialog fragment that shows the cancel_or_confirm_fragment_dialog layout; its server response
 * handler, operation, ignores every result it is given.
 */
package com.valrador.meidou.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerDialogFragment;

public class CancelOrConfirmFragmentDialog extends BaseServerDialogFragment{

    @Override
    public void operation(int requestCode, String json) {

    }

    @Override
    public  View onCreateView(LayoutInflater inflater , ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.cancel_or_confirm_fragment_dialog, container);
    }
}
