/*
 * Caches the four text views of one payment-record row so RecordAdapter can refill recycled rows
 * without new lookups.
 */
package com.valrador.paysdk.view;

import android.widget.TextView;

//充值记录 ViewHolder
 class RecordViewHolder {
	final RecordAdapter adapter;
	TextView tv_item_ctOrderName;
	TextView tv_item_createTime;
	TextView tv_item_paystatus;
	TextView tv_item_amount;

	RecordViewHolder(RecordAdapter adapter) {
		this.adapter = adapter;
	}
}
