/*
 * Starts a search when the keyboard's search action or the Enter key is used on the search box.
 */
package com.valrador.meidou.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class SearchEditorActionListener implements OnEditorActionListener {

	final SearchActivity activity;

	SearchEditorActionListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
			// Enter reports IME_NULL on key down and again on key up; only the down searches.
			if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
				return true;
			}
			// Trimming turns a whitespace-only entry into an empty one, so performSearch shows its
			// prompt instead of searching.
			String keyWord = v.getText().toString().trim();
			return activity.performSearch(keyWord);
		}
		// Other actions return false and keep their default handling.
		return false;
	}
}
