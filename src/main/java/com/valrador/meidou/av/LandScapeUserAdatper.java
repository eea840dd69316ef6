/*
 * RecyclerView adapter that shows a list of hosts as avatar-and-name rows and reports which host
 * was tapped. Each row is inflated from av_user_item and gets this adapter as its click listener.
 * On bind, the avatar URL goes to the shared ImageLoader with round-cornered placeholder options,
 * the nickname fills the text view, and the row is tagged with its HostBean. A click reads that
 * tag back and hands the bean to the listener set through setOnItemClickListener.
 */
package com.valrador.meidou.av;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valrador.meidou.R;
import com.valrador.meidou.domain.ProgramApi.HostBean;

import java.util.List;

/**
 * One adapter instance serves as the click listener for every row, so it tells rows apart only by
 * the tag each view carries.
 */
public class LandScapeUserAdatper extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnClickListener {
	private Context context;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions1;
	/**
	 * Held by reference; getItemCount and onBindViewHolder read this list directly.
	 */
	private List<HostBean> mData;
	private LayoutInflater mInflater;

	/**
	 * Stays null until setOnItemClickListener is called; until then, clicks are ignored.
	 */
	private OnRecyclerClickListener mOnItemClickListener = null;

	public LandScapeUserAdatper(Context context, List<HostBean> data) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mImageLoader = ImageLoader.getInstance();
		this.mData = data;
		// All rows share these options, so loading, an empty URI and a failed load all show the
		// same portrait drawable. RGB_565 decoding drops alpha and uses half the memory of
		// ARGB_8888.
		mOptions1 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_portrait) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_portrait) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_portrait) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(360)) // 圆角
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build(); // 构建完成
	}

	// 创建ViewHolder，方便管理
	public static class HotViewHolder extends RecyclerView.ViewHolder {
		public ImageView giftPhoto;
		public TextView giftName;

		public HotViewHolder(View view) {
			super(view);
			giftName = (TextView) view.findViewById(R.id.gift_name);
			giftPhoto = (ImageView) view.findViewById(R.id.gift_photo);
		}
	}

	public static interface OnRecyclerClickListener {
		public void onItemClick(View view, HostBean data);
	}

	// 设置ItemClickListener响应方法的注册接口。
	public void setOnItemClickListener(OnRecyclerClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
		// onCreateViewHolder only ever returns HotViewHolder, so this check always passes for
		// holders made here.
		if (holder instanceof HotViewHolder) {
			HotViewHolder hotViewHolder = (HotViewHolder) holder;

			HostBean bean = mData.get(pos);
			mImageLoader.displayImage(bean.getAvatarUrl(), hotViewHolder.giftPhoto, mOptions1);

			hotViewHolder.giftName.setText(bean.getNickName());

			// Holders are recycled, so rebinding overwrites this tag and a click always reports
			// the bean now shown in that row.
			hotViewHolder.itemView.setTag(bean);
		}
	}

	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			// The cast relies on onBindViewHolder having stored a HostBean as the tag.
			mOnItemClickListener.onItemClick(v, (HostBean) v.getTag());
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		View convertView = mInflater.inflate(R.layout.av_user_item, parent, false);
		// Attached once when the view is created, not on each bind.
		convertView.setOnClickListener(this);
		// 绑定ViewHolder
		return new HotViewHolder(convertView);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
