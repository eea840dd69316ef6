/*
 * Drives paging: onScrolled records the last visible position, and when scrolling stops on the
 * final row, loadMore is called unless a pull refresh is running.
 */
package com.valrador.meidou.search;

import android.support.v7.widget.RecyclerView;

class ResultScrollListener extends RecyclerView.OnScrollListener{
	private int lastVisiblePosition;
	final ResultSearchFragment fragment;

    
	ResultScrollListener(ResultSearchFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		if(newState==RecyclerView.SCROLL_STATE_IDLE){
			// With 20 rows, a last visible position of 19 gives 19 + 1 == 20 and loads more;
			// loadMore itself skips when there is no next page or one is already pending.
			if(lastVisiblePosition+1==fragment.adapter.getItemCount()){
				if(!fragment.refreshLayout.isRefreshing()){
					fragment.loadMore();
				}
			}
		}
	}
	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		lastVisiblePosition = fragment.layoutManager.findLastVisibleItemPosition();
	}

}
