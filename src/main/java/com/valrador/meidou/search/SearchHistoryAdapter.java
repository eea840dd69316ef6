/*
 * Shows stored search keywords as list rows, followed by one footer row that erases all history.
 * getView builds and recycles two kinds of row and tells them apart by the class of the holder set
 * as the view tag. It stores each row's SearchHistory under tag_bean on the row and on its delete
 * button. One onClick serves every row. A row tap passes its keywords to
 * activity.setKeywordAndSearch, the delete button removes one entry through the DAO, and the
 * footer erases all entries. Both deletions redraw with notifyDataSetChanged.
 */
package com.valrador.meidou.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valrador.meidou.R;
import com.valrador.meidou.db.SearchHistoryDao;
import com.valrador.meidou.domain.db.SearchHistory;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter implements View.OnClickListener {

	String tag = "SearchHistoryAdatper";
	private SearchActivity activity;
	private LayoutInflater inflater;
	/**
	 * Backing list read by every row. setHistories and clear change it in place, so the list
	 * passed to the constructor is the one being edited.
	 */
	private List<SearchHistory> histories;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private SearchHistoryDao dao;
	private Context context;

	public SearchHistoryAdapter(SearchActivity activity, List<SearchHistory> histories, SearchHistoryDao dao) {
		super();
		this.context = activity;
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.histories = histories;
		this.dao = dao;
		this.imageLoader = ImageLoader.getInstance();

		this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.recommend_adpter_default)
				.showImageForEmptyUri(R.drawable.recommend_adpter_default)
				.showImageOnFail(R.drawable.recommend_adpter_default).cacheInMemory(true).cacheOnDisk(false)
				.displayer(new RoundedBitmapDisplayer(360)).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	public SearchHistory getHistory(int position) {
		return histories.get(position);
	}

	public void clear() {
		histories.clear();
	}

	/**
	 * Copies into the existing list instead of swapping the reference. Neither this method nor
	 * clear notifies, so callers call notifyDataSetChanged afterwards for the list to redraw.
	 */
	public void setHistories(List<SearchHistory> histories) {
		this.histories.clear();
		this.histories.addAll(histories);
	}

	// One extra row for the "clear all" footer when there is any history
	@Override
	public int getCount() {
		return histories.size() != 0 ? histories.size() + 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		return getHistory(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A position equal to the history count is the footer. For example, with 3 entries,
		// positions 0 to 2 are keywords and position 3 is the footer.
		if (position != histories.size()) {
			SearchHistory history = histories.get(position);
			ItemViewHolder viewHolder = null;

			// A recycled view may be a footer, so the row is reinflated unless its tag holder is
			// an ItemViewHolder.
			if (convertView == null || convertView.getTag().getClass() != ItemViewHolder.class) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.search_search_history_item, parent, false);

				viewHolder = new ItemViewHolder(this);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.mTvName);
				viewHolder.deleteButton = (ImageButton) convertView.findViewById(R.id.mIbDelete);
				convertView.setTag(viewHolder);

				// The row and its button both route to this adapter's onClick, which tells them
				// apart by view id.
				viewHolder.deleteButton.setOnClickListener(this);
				convertView.setOnClickListener(this);
				com.zhy.autolayout.c.c.a(convertView);
			} else {
				viewHolder = (ItemViewHolder) convertView.getTag();
			}

			if (!TextUtils.isEmpty(history.getKeys())) {
				viewHolder.nameView.setText(history.getKeys());
			}
			// Tagged on every bind, not only on inflate, because a recycled row and its button
			// must point at the history now shown.
			convertView.setTag(R.id.tag_bean, history);
			viewHolder.deleteButton.setTag(R.id.tag_bean, history);
		} else {
			FooterViewHolder viewHolder = null;
			if (convertView == null || convertView.getTag().getClass() != FooterViewHolder.class) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.search_search_history_item_footer, parent, false);

				viewHolder = new FooterViewHolder(this);
				viewHolder.deleteLabel = (TextView) convertView.findViewById(R.id.mTvDelete);
				convertView.setTag(viewHolder);

				convertView.setOnClickListener(this);
				com.zhy.autolayout.c.c.a(convertView);
			} else {
				viewHolder = (FooterViewHolder) convertView.getTag();
			}

		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mRlItem:
			SearchHistory history = (SearchHistory) v.getTag(R.id.tag_bean);

			activity.setKeywordAndSearch(history.getKeys());
			break;
		// Deletes the entry, then refills the list from the DAO with getAll(8) so the rows match
		// what storage holds.
		case R.id.mIbDelete:
			history = (SearchHistory) v.getTag(R.id.tag_bean);

			dao.delete(history);
			histories.clear();
			histories.addAll(dao.getAll(8));
			notifyDataSetChanged();

			break;
		// Footer tap wipes storage and the in-memory list, which leaves getCount at 0, so the
		// footer disappears too.
		case R.id.mRlItemDelete:
			dao.deleteAll();
			clear();
			notifyDataSetChanged();
			break;
		}
	}
}
