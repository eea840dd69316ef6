/*
 * Clears the search box when a finger lifts over its right-hand compound drawable, the clear icon
 * that updateClearIcon shows only while there is text.
 */
package com.valrador.meidou.search;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class SearchClearTouchListener implements OnTouchListener{
	final SearchActivity activity;
	
	SearchClearTouchListener(SearchActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			Drawable drawable = activity.searchEditText.getCompoundDrawables()[2];
			// 如果右边没有图片，不再处理
			if (drawable == null)
				break;
			// 如果不是按在图标范围内，不再处理
			if (event.getX() < (v.getWidth() - drawable.getBounds().width() - v.getPaddingRight()))
				break;

			// Emptying the text fires SearchTextWatcher, which switches back to the history
			// fragment.
			activity.searchEditText.setText("");

			break;
		}
		// Returning false leaves the touch to the EditText's own handling as well.
		return false;
	}
}
