/*
 * Holds one pay-method row's icon and name views so PayAdapter can recycle rows without repeating
 * lookups.
 */
package com.valrador.paysdk.view;

import android.widget.ImageView;
import android.widget.TextView;

public class PayViewHolder {
	final PayAdapter adapter;
	ImageView iv_pic;
	TextView tv_name;
	
	
	public PayViewHolder(PayAdapter adapter) {
		super();
		this.adapter = adapter;
	}


	
}
