/*
 * Caches a history row's name text and delete button, and its class tells getView which kind of
 * row a recycled view is.
 */
package com.valrador.meidou.search;

import android.widget.ImageButton;
import android.widget.TextView;

class ItemViewHolder {
	final SearchHistoryAdapter adapter;
	public TextView nameView;
	public ImageButton deleteButton;

	ItemViewHolder(final SearchHistoryAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
