/*
 * A dialog for typing a payment amount, inflated from dialog_pay with the ValraDor_Dialog style in
 * its constructor. The amount field gets ViewUtils.setPricePoint, which limits it to two decimals
 * and trims extra leading zeros. getEditText returns that text trimmed, still as a string that may
 * be empty or end in a point, and callers wire up the cancel and confirm buttons through the two
 * listener setters.
 */
package com.valrador.paysdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valrador.paysdk.utils.MResource;
import com.valrador.paysdk.utils.ViewUtils;

/**
 * 支付金额输入对话框
 */
public class PayDialog extends Dialog {
	private TextView tv_dialog_tittle;
	private EditText et_dialog_amount;
	private Button bt_dialog_cancle;
	private Button bt_dialog_confirm;

	public PayDialog(Context context) {
		super(context, MResource.getIdByName("style", "ValraDor_Dialog"));
		setPayDialog();
	}

	/** 初始化布局 */
	private void setPayDialog() {
		View v = LayoutInflater.from(getContext()).inflate(
				MResource.getIdByName("layout", "dialog_pay"), null);

		tv_dialog_tittle = (TextView) v.findViewById(MResource.getIdByName(
				"id", "tv_dialog_tittle"));
		et_dialog_amount = (EditText) v.findViewById(MResource.getIdByName(
				"id", "et_dialog_amount"));
		bt_dialog_cancle = (Button) v.findViewById(MResource.getIdByName("id",
				"bt_dialog_cancle"));
		bt_dialog_confirm = (Button) v.findViewById(MResource.getIdByName("id",
				"bt_dialog_confirm"));

		// Attaching the watcher here makes it apply to every later edit of the amount field.
		ViewUtils.setPricePoint(et_dialog_amount);
		super.setContentView(v);
	}

	public String getEditText() {
		return et_dialog_amount.getText().toString().trim();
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
