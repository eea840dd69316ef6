/*
 * Builds the SDK's on-screen feedback: a loading dialog with an animated image and a message,
 * centred long toasts for failure and success, and a text watcher that keeps an amount field in a
 * two-decimal money format. Every layout, id, anim and style resource is looked up by name through
 * MResource at run time.
 */
package com.valrador.paysdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ViewUtils {
	/**
	 * Returns the dialog without showing it, so the caller decides when to show and dismiss it.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(MResource.getIdByName(context, "layout", "dialog_load"), null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(MResource
				.getIdByName(context, "id", "superdpay_load_ll"));// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(MResource
				.getIdByName(context, "id", "superdpay_load_iv"));
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context,
				MResource.getIdByName(context, "anim", "loading_animation"));
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		TextView tipTextView = (TextView) v.findViewById(MResource
				.getIdByName(context, "id", "superdpay_load_tv"));// 提示文字
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context,
				MResource.getIdByName(context, "style", "ValraDor_Dialog"));// 创建自定义样式dialog
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		// The inner superdpay_load_ll layout becomes the content view, not the inflated root, and
		// it is stretched to fill the dialog.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		return loadingDialog;
	}

	/**
	 * The layout is inflated with a null parent, which is the lint warning this suppresses. The
	 * toast gets its view through setView, with the message placed in superdpay_toast_tv.
	 */
	@SuppressLint("InflateParams")
	public static void failToast(Activity act, String msg) {
		LayoutInflater inflater = act.getLayoutInflater();
		View layout = inflater.inflate(
				MResource.getIdByName(act, "layout", "superdpay_toast_layout"),
				null);
		TextView tv = (TextView) layout.findViewById(MResource.getIdByName(act,
				"id", "superdpay_toast_tv"));
		tv.setText(msg);

		Toast toast = new Toast(act);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	/** 限制金额输入：最多两位小数，补全开头的小数点，去掉多余的前导0 */
	public static void setPricePoint(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			// Each setText below fires this listener again with the rewritten text, so the checks
			// run once more on the corrected value.
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(".")) {
					// The number of digits after the point is length minus one minus the index of
					// the point. For "12.345" that is 6-1-2=3, which is over 2, so the text is cut
					// to "12.34" and the cursor moves to its end.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						editText.setText(s);
						editText.setSelection(s.length());
					}
				}
				// A lone point is rewritten as "0.", with the cursor placed after the point.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					editText.setText(s);
					editText.setSelection(2);
				}

				// A leading zero followed by anything but a point, such as "05", is cut back to
				// "0", so a whole amount cannot start with zero. "0.5" passes through unchanged.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						editText.setText(s.subSequence(0, 1));
						editText.setSelection(1);
						return;
					}
				}
			}
		});

	}

	/**
	 * Shows the fixed success layout with no message text of its own.
	 */
	@SuppressLint("InflateParams")
	public static void successToast(Activity act) {
		LayoutInflater inflater = act.getLayoutInflater();
		View layout = inflater.inflate(
				MResource.getIdByName(act, "layout",
						"superdpay_successtoast_layout"), null);
		Toast toast = new Toast(act);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}
}
