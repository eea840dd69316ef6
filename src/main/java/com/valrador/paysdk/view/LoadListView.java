package com.valrador.paysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 分页加载的列表：滑到底部并停下时显示“加载中”页脚并回调 ILoadListener.onLoad，
 * 调用方取到下一页后调用 loadComplete 收起页脚。
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * 加载下一页
	 */
	public interface ILoadListener {
		void onLoad();
	}

	private ILoadListener listener;
	private TextView footer;
	private boolean isLoading;
	private int lastVisibleItem;
	private int totalItemCount;

	public LoadListView(Context context) {
		super(context);
		init(context);
	}

	public LoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		footer.setPadding(pad, pad, pad, pad);
		footer.setText("正在加载...");
		footer.setVisibility(View.GONE);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setInterface(ILoadListener listener) {
		this.listener = listener;
	}

	/**
	 * 本次加载结束（成功或失败）
	 */
	public void loadComplete() {
		isLoading = false;
		footer.setVisibility(View.GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (totalItemCount > 0 && lastVisibleItem == totalItemCount
				&& scrollState == SCROLL_STATE_IDLE && !isLoading && listener != null) {
			isLoading = true;
			footer.setVisibility(View.VISIBLE);
			listener.onLoad();
		}
	}
}
