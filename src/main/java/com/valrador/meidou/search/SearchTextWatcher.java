/*
 * Reacts to every edit of the search box: keeps the clear icon in step with the text and, when the
 * box becomes empty, switches to the history fragment and reloads it.
 */
package com.valrador.meidou.search;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
	final SearchActivity activity;
	
	SearchTextWatcher(SearchActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.updateClearIcon(s);
		// Typed non-empty text only lowers ignoreTextChange when it is set; no search runs until
		// the editor action.
		if (s.length() == 0) {
			activity.switchFragment(activity.hotFragment);
			activity.refreshHotHistory();
		} else {
			// Text was set by setKeywordAndSearch; reset the flag once
			if (activity.ignoreTextChange) {
				activity.ignoreTextChange=false;
				return;
			}
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
