/*
 * A confirm-or-cancel dialog built from the dialog_quit layout, with a title view that callers can
 * change through getTv_dialog_tittle. The two buttons do nothing until listeners are passed to
 * setOnNegativeListener and setOnPositiveListener.
 */
package com.valrador.paysdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrador.paysdk.utils.MResource;

public class QuitDialog extends Dialog {
	private TextView tv_dialog_tittle;
	private Button bt_dialog_cancle;
	private Button bt_dialog_confirm;

	public QuitDialog(Context context) {
		// The style and layout are looked up with the context overload of MResource.getIdByName,
		// while the view ids use the overload without a context.
		super(context, MResource.getIdByName(context, "style", "ValraDor_Dialog"));
		setPayDialog();
	}

	/** 初始化构造 */
	private void setPayDialog() {
		View v = LayoutInflater.from(getContext()).inflate(
				MResource.getIdByName(this.getContext(), "layout", "dialog_quit"), null);
		bt_dialog_cancle = (Button) v.findViewById(MResource.getIdByName("id",
				"bt_dialog_cancle"));
		bt_dialog_confirm = (Button) v.findViewById(MResource.getIdByName("id",
				"bt_dialog_confirm"));
		tv_dialog_tittle=(TextView) v.findViewById(MResource.getIdByName("id",
				"tv_dialog_tittle"));
		super.setContentView(v);
	}


	public TextView getTv_dialog_tittle() {
		return tv_dialog_tittle;
	}

	public void setOnNegativeListener(View.OnClickListener listener) {
		bt_dialog_cancle.setOnClickListener(listener);
	}

	public void setOnPositiveListener(View.OnClickListener listener) {
		bt_dialog_confirm.setOnClickListener(listener);
	}
}
