/*
 * Loads older chat history when the chat list comes to rest scrolled to its top, by raising the
 * activity's message count and asking it to fetch messages again.
 */
package com.valrador.meidou.av;

import android.widget.AbsListView;

class ChatListScrollListener implements AbsListView.OnScrollListener {
final AvActivity activity;
    ChatListScrollListener(AvActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_FLING:
                // 猛一滑动
                break;
            case SCROLL_STATE_IDLE:
                // This runs only when the first row is visible, no load is running and bMore is
                // set. mIsLoading is set before getMessage, so a second idle event cannot start
                // another load; e.g. mLoadMsgNum 20 becomes 30.
                if (view.getFirstVisiblePosition() == 0 && !activity.mIsLoading && activity.bMore) {
                    activity.bNeverLoadMore = false;
                    activity.mIsLoading = true;
                    activity.mLoadMsgNum = activity.mLoadMsgNum + 10;
                    activity.getMessage();

                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                // 手动滚动
                break;
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
