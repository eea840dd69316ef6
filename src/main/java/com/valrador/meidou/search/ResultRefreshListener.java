/*
 * When the user pulls to refresh, runs the result fragment's search again with its stored keyword,
 * so the rows are replaced rather than extended.
 */
package com.valrador.meidou.search;

import android.support.v4.widget.SwipeRefreshLayout;

class ResultRefreshListener implements SwipeRefreshLayout.OnRefreshListener{

	final ResultSearchFragment fragment;
	
	ResultRefreshListener(ResultSearchFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onRefresh() {
		fragment.search(fragment.keyword);
	}

}
