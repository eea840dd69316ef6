/*
 * Sets up a single-line numeric password field for six-digit payment codes. The length filter caps
 * input at PASSWORD_LENGTH, the password variation masks the digits, and getEditNumber returns
 * whatever has been typed so far, which may be shorter than six digits or empty.
 */
package com.valrador.paysdk.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * 六位数字支付密码输入框：只能输入数字，最多六位，输入内容以圆点显示
 */
public class SecurityPasswordEditText extends EditText {
	public static final int PASSWORD_LENGTH = 6;

	public SecurityPasswordEditText(Context context) {
		super(context);
		init();
	}

	public SecurityPasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Before the password input type, whose dots setSingleLine would replace.
		setSingleLine(true);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// This array becomes the whole filter list, so it replaces any filters set from XML
		// attributes.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASSWORD_LENGTH) });
		setGravity(Gravity.CENTER);
	}

	/**
	 * 已输入的数字
	 */
	public String getEditNumber() {
		return getText().toString();
	}
}
