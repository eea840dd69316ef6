/*
 * A payment dialog that shows an amount and a SecurityPasswordEditText, inflated from
 * dialog_password with the ValraDor_Dialog style. The constructor fills every view field, so the
 * accessors work as soon as the dialog exists. Callers set the amount as an int, read back the
 * displayed amount and the entered digits, and attach their own handlers to the cancel and confirm
 * buttons.
 */
package com.valrador.paysdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrador.paysdk.utils.CommonUtils;
import com.valrador.paysdk.utils.MResource;

/**
 * 支付对话框
 */
public class PasswordDialog extends Dialog {
	private TextView tv_dialog_tittle;
	private SecurityPasswordEditText spet_password;
	private Button bt_dialog_cancle;
	private Button bt_dialog_confirm;
	private TextView tv_dialog_amount;

	public PasswordDialog(Context context) {
		super(context, MResource.getIdByName("style", "ValraDor_Dialog"));
		setPayDialog();
	}

	/** 初始化构造 */
	private void setPayDialog() {
		View v = LayoutInflater.from(getContext()).inflate(
				MResource.getIdByName("layout", "dialog_password"), null);

		tv_dialog_tittle = (TextView) v.findViewById(MResource.getIdByName(
				"id", "tv_dialog_tittle"));
		spet_password = (SecurityPasswordEditText) v.findViewById(MResource
				.getIdByName("id", "spet_password"));
		bt_dialog_cancle = (Button) v.findViewById(MResource.getIdByName("id",
				"bt_dialog_cancle"));
		bt_dialog_confirm = (Button) v.findViewById(MResource.getIdByName("id",
				"bt_dialog_confirm"));
		tv_dialog_amount = (TextView) v.findViewById(MResource.getIdByName(
				"id", "tv_dialog_amount"));
		super.setContentView(v);
	}

	public String getAmountText() {
		// Returns the formatted text on screen, not the int that was passed to setAmountText.
		return tv_dialog_amount.getText().toString().trim();
	}

	public String getPasswordEditText() {
		// Returns what getEditNumber reports, trimmed of surrounding whitespace.
		return spet_password.getEditNumber().trim();
	}

	public TextView getTv_dialog_tittle() {
		return tv_dialog_tittle;
	}

	public void setAmountText(int money) {
		// The int is turned into a decimal string, for example 1234 into "1234", and
		// CommonUtils.moneyFenToYuan formats it for display.
		tv_dialog_amount.setText(CommonUtils.moneyFenToYuan(money + ""));
	}

	public void setOnNegativeListener(View.OnClickListener listener) {
		bt_dialog_cancle.setOnClickListener(listener);
	}

	public void setOnPositiveListener(View.OnClickListener listener) {
		bt_dialog_confirm.setOnClickListener(listener);
	}
}
