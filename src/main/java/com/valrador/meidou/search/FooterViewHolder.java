/*
 * Caches the footer row's label view so a recycled footer needs no lookup.
 */
package com.valrador.meidou.search;

import android.widget.TextView;

class FooterViewHolder {
	final SearchHistoryAdapter adapter;
	public TextView deleteLabel;

	FooterViewHolder(final SearchHistoryAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
