/*
 * Builds and shows the SDK's custom password, pay and set-password dialogs. Each method creates a
 * new dialog, stores it in a public static field and stops a touch outside from dismissing it. It
 * then fills in the text and attaches the caller's listener to the positive button. The negative
 * button dismisses whatever dialog that field holds at click time, so each call replaces the
 * dialog that other code can reach through the field.
 */
package com.valrador.paysdk.utils;

import android.app.Activity;
import android.view.View;

import com.valrador.paysdk.view.PasswordDialog;
import com.valrador.paysdk.view.PayDialog;
import com.valrador.paysdk.view.SetPasswordDialog;

/**
 * 自定义dialog 管理
 */
public class DialogUtils{

	public static PasswordDialog passworddialog;
	public static PayDialog paydialog;
	public static SetPasswordDialog setpsddialog;
	/**
	 * 显示密码输入对话框
	 * @param activity
	 * @param title
	 * @param money
	 * @param e
	 */
	public static void passworddialog(final Activity activity,
			final String title,final int money,final View.OnClickListener e) {
		passworddialog = new PasswordDialog(activity);
		passworddialog.setCanceledOnTouchOutside(false);
		passworddialog.getTv_dialog_tittle().setText(title);

		// The amount is passed to the dialog as an int, and PasswordDialog decides its unit and
		// formatting.
		passworddialog.setAmountText(money);
		passworddialog.setOnPositiveListener(e);
		passworddialog.setOnNegativeListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				passworddialog.dismiss();
			}
		});
		passworddialog.show();
		
	}
	
	
	/**
	 * 显示支付对话框
	 * @param activity
	 * @param title
	 * @param e
	 */
public static void paydialog(final Activity activity,
		final String title,final View.OnClickListener e) {
	paydialog = new PayDialog(activity);
	paydialog.setCanceledOnTouchOutside(false);
	paydialog.getTv_dialog_tittle().setText(title);

	paydialog.setOnPositiveListener(e);
	paydialog.setOnNegativeListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			paydialog.dismiss();
		}
	});
	paydialog.show();
	
}

public static void setpsddialog(final Activity activity,String title,String msg,final View.OnClickListener e) {
	setpsddialog = new SetPasswordDialog(activity);
	setpsddialog.setCanceledOnTouchOutside(false);
	setpsddialog.setTitle(title);
	setpsddialog.setMsg(msg);

	setpsddialog.setOnPositiveListener(e);
	setpsddialog.setOnNegativeListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			setpsddialog.dismiss();
		}
	});
	setpsddialog.show();
	
}




public DialogUtils(){
		
	}
}
