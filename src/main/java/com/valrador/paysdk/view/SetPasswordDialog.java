/*
 * Builds a themed password-entry dialog from a layout found by resource name, keeping references
 * to its title, message, password field and two buttons. The constructor inflates and binds these
 * views, so the text setters, listener setters and password getter only work on them afterwards.
 */
package com.valrador.paysdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrador.paysdk.utils.MResource;

public class SetPasswordDialog extends Dialog {

    private TextView tv_dialog_tittle;

    private TextView tv_dialog_msg;

    private SecurityPasswordEditText spet_password;

    private Button bt_dialog_cancle;

    private Button bt_dialog_confirm;

    public SetPasswordDialog(Context context) {
        // The theme, like every view id below, is resolved at runtime by type and name through
        // MResource instead of compiled R constants.
        super(context, MResource.getIdByName("style",
                "ValraDor_Dialog"));
        // Must run inside the constructor so the view fields are bound before any setter or getter
        // is called.
        setPayDialog();
    }

    private void setPayDialog() {

        View view = LayoutInflater.from(getContext()).inflate(
                MResource.getIdByName("layout", "dialog_setpsd"), null);

        tv_dialog_tittle = (TextView) view.findViewById(MResource.getIdByName(
                "id", "tv_dialog_tittle"));
        tv_dialog_msg = (TextView) view.findViewById(MResource.getIdByName(
                "id", "tv_dialog_msg"));
        spet_password = (SecurityPasswordEditText) view
                .findViewById(MResource.getIdByName("id", "spet_password"));
        bt_dialog_cancle = (Button) view.findViewById(MResource.getIdByName(
                "id", "bt_dialog_cancle"));
        bt_dialog_confirm = (Button) view.findViewById(MResource.getIdByName(
                "id", "bt_dialog_confirm"));
        super.setContentView(view);
    }

    /**
     * This overloads Dialog's setTitle with a String parameter and writes into the layout's own
     * title view; a non-String CharSequence still goes to Dialog's window title.
     */
    public void setTitle(String string) {
        tv_dialog_tittle.setText(string);
    }

    public void setMsg(String string) {
        tv_dialog_msg.setText(string);
    }

    /**
     * Trims surrounding whitespace from the field's value before returning it.
     */
    public String getPasswordEditText() {
        return spet_password.getEditNumber().trim();
    }

    /**
     * The dialog itself adds no dismiss behaviour here, so the supplied listener decides whether
     * the dialog closes.
     */
    public void setOnNegativeListener(View.OnClickListener onClickListener) {
        bt_dialog_cancle.setOnClickListener(onClickListener);
    }

    public void setOnPositiveListener(View.OnClickListener onClickListener) {
        bt_dialog_confirm.setOnClickListener(onClickListener);
    }
}
