/*
 * BaseAdapter that lists members by nickname in layout_member_item rows. It reuses recycled rows
 * through a ViewHolder kept in each view's tag. Its constructor also configures the process-wide
 * ImageLoader singleton.
 */
package com.valrador.meidou.av;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.valrador.meidou.R;
import com.valrador.meidou.widget.CircularImageButton;

import java.util.List;

public class MemberListAdapter extends BaseAdapter {
	private static final String TAG = MemberListAdapter.class.getSimpleName();

	private ImageLoader imageLoader = ImageLoader.getInstance();

	List<MemberInfo> list;
	Context context;

	public MemberListAdapter(Context context, List<MemberInfo> list) {
		this.list = list;
		this.context = context;

		// Runs image work at lowered thread priority and keeps one cached size per image in
		// memory. Disk cache files are named by MD5, and LIFO order makes the most recently
		// requested images load first.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this.context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(configuration);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// 如果view = null就重新创建否则利用复用的view
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent, the layout params on the row's root element are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_member_item, null);
			holder.icon = (CircularImageButton) convertView.findViewById(R.id.head_image);
			holder.text = (TextView) convertView.findViewById(R.id.member_name);
			holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MemberInfo memberInfo = list.get(position);
		// Keeps the button from taking clicks or focus away from the list row itself.
		holder.icon.setClickable(false);
		holder.icon.setFocusable(false);
		// 重新设置值
		((TextView) convertView.findViewById(R.id.member_name)).setText("" + memberInfo.getNickName());
		return convertView;
	}

	public void refreshMemberData(List<MemberInfo> list) {
		// Only swaps the list reference; the list redraws only after notifyDataSetChanged is
		// called.
		this.list = list;
	}

	// 优化listview 创建ViewHolder类
	static class ViewHolder {
		public CircularImageButton icon;
		public TextView text;
	}
}
