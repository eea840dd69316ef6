/*
 * Feeds the hot list's RecyclerView with an optional carousel row at position 0, present only
 * while the shared banner list is non-empty, followed by one row per UserProfile, so every room
 * row is shifted down by one while banners exist. Room rows carry their UserProfile as a view tag.
 * The adapter is their click listener and reads that tag back, then either sends a room-entry
 * request or jumps straight to the room. The carousel's BannerHolder and its nested BannerAdapter
 * read banners live through the outer adapter, so setBanners followed by a rebind refreshes the
 * pages.
 */
package com.valrador.meidou.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrador.meidou.R;
import com.valrador.meidou.domain.Account;
import com.valrador.meidou.domain.BannerListApi;
import com.valrador.meidou.domain.Room;
import com.valrador.meidou.domain.Tag;
import com.valrador.meidou.domain.User;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.RoomJumper;
import com.valrador.meidou.utils.VolleyHelper;
import com.valrador.paysdk.utils.LogUtils;
import com.valrador.meidou.widget.AutoScrollViewPager;
import com.valrador.meidou.widget.CirclePageIndicatorB;
import com.valrador.meidou.widget.HeightPercentRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
		View.OnClickListener {
	@SuppressWarnings("unused")
	private String tag = HotAdapter.class.getSimpleName();
	private LayoutInflater inflater;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private DisplayImageOptions avatarOptions;
	/**
	 * Same list instance the caller passed in; the constructor keeps the reference, so changes the
	 * owner makes appear after a notify.
	 */
	private List<UserProfile> items;
	private String imageBaseUrl = "http://203.0.113.10/upload/";
	/**
	 * Shared with the caller and read by BannerAdapter; setBanners refills it in place rather than
	 * replacing it, so every holder of the reference sees the new banners.
	 */
	List<BannerListApi.Banner> banners;
	Context context;
	ImageLoader imageLoader;
	DisplayImageOptions coverOptions;
	/**
	 * Last banner holder created by onCreateViewHolder; onBindViewHolder refreshes through this
	 * field rather than through the holder it is given.
	 */
	private BannerHolder bannerHolder;

	public HotAdapter(Context context, List<UserProfile> items,
			List<BannerListApi.Banner> banners) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
		this.banners = banners;

		imageLoader = ImageLoader.getInstance();
		// Covers are cached in memory and on disk and decoded as RGB_565 (2 bytes per pixel, no
		// alpha). The same placeholder is shown while loading, for an empty URL and on failure.
		coverOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.recommend_adpter_default)
				.showImageForEmptyUri(R.drawable.recommend_adpter_default)
				.showImageOnFail(R.drawable.recommend_adpter_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Avatars use the portrait placeholder and, unlike covers, are cached only in memory.
		this.avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_portrait)
				.showImageForEmptyUri(R.drawable.icon_portrait)
				.showImageOnFail(R.drawable.icon_portrait).cacheInMemory(true)
				.cacheOnDisk(false).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Sends performerId to the live endpoint; HotRoomEnterCallback gets the response together with
	 * this adapter, the room and the user to open.
	 */
	private void enterPerformerRoom(String performerId, Room room, User user) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("performerId", performerId);
		VolleyHelper volleyHelper = new VolleyHelper(context,
				new HotRoomEnterCallback(this, room, user));
		volleyHelper.sendRequest(0, "https://live-server.example/api/v1/pub/live",
				params, 0, true);
	}

	/**
	 * Maps an adapter position to an items index. With banners present, position 0 is the
	 * carousel, so position 3 reads items.get(2); without banners, position 3 reads items.get(3).
	 * Only room rows call this.
	 */
	public UserProfile getItem(int position) {
		return banners.size() == 0 ? items.get(position) : items
				.get(position - 1);
	}

	/**
	 * Refills the shared list in place, and a null argument just empties it. The caller must
	 * notify the adapter afterwards, because the row count and the row offset both depend on
	 * banners.
	 */
	public void setBanners(List<BannerListApi.Banner> data) {
		banners.clear();
        if (data != null) {
            banners.addAll(data);
        }

	}

	@Override
	public int getItemCount() {
		// One extra row for the carousel when banners exist, e.g. 10 rooms and 2 banners give 11
		// rows, while 10 rooms and 0 banners give 10.
		return banners.size() == 0 ? items.size() : items.size() + 1;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 becomes the banner row, and only while banners is non-empty; every other
		// row, including position 0 when there are no banners, is a room row.
		if (banners.size() > 0) {
			if (position == 0) {
				return HotItemType.ITEM_TYPE_BANNER.ordinal();
			}
		}

		return HotItemType.ITEM_TYPE_HOT.ordinal();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
			int position) {
		// Branches on the holder's class rather than the view type, so any holder that is not a
		// HotRoomHolder is treated as the banner row.
		if (viewHolder instanceof HotRoomHolder) {
			UserProfile item = getItem(position);
			HotRoomHolder holder = (HotRoomHolder) viewHolder;
			String coverUrl = item.getRoom().getCoverUrl();
			String avatarUrl = item.getAvatarUrl();
			holder.audienceView.setText(Integer.toString(item.getRoom()
					.getCurrentMembers()));
			// to load image
			imageLoader.displayImage(coverUrl, holder.coverView, coverOptions);
			imageLoader.displayImage(avatarUrl, holder.portraitView, avatarOptions);

			holder.nickNameView.setText(item.getNickName());

			holder.roomTitleView.setText(item.getRoom().getTitle());

			// hide the verified mark only when the mode is explicitly 0
			if (item.getVerifiedMode() != null
					&& item.getVerifiedMode().intValue() == 0) {
				holder.verifiedView.setVisibility(View.GONE);
			} else {
				holder.verifiedView.setVisibility(View.VISIBLE);
			}
			// Up to three tag slots: slot n shows the nth tag when at least n tags exist and is
			// hidden otherwise, so two tags show tag1 and tag2 and hide tag3. Each slot is set on
			// every bind because holders are recycled.
			List<Tag> tags = item.getRoom().getTags();
			if (tags.size() > 0) {
				Tag tag = tags.get(0);
				holder.tag1View.setText(context.getString(R.string.tag,
						tag.getLabel()));
				holder.tag1View.setVisibility(View.VISIBLE);
			} else {
				holder.tag1View.setVisibility(View.GONE);
			}
			if (tags.size() > 1) {
				Tag tag = tags.get(1);
				holder.tag2View.setText(context.getString(R.string.tag,
						tag.getLabel()));
				holder.tag2View.setVisibility(View.VISIBLE);
			} else {
				holder.tag2View.setVisibility(View.GONE);
			}
			if (tags.size() > 2) {
				Tag tag = tags.get(2);
				holder.tag3View.setText(context.getString(R.string.tag,
						tag.getLabel()));
				holder.tag3View.setVisibility(View.VISIBLE);
			} else {
				holder.tag3View.setVisibility(View.GONE);
			}
			// Room types 0 and 1 hide the room badge and type 2 shows it; any other value leaves
			// the badge as the recycled view last had it.
			if (item.getRoom().getRoomType() == 0
					|| item.getRoom().getRoomType() == 1) {
				holder.verifiedRoomView.setVisibility(View.GONE);
			} else if (item.getRoom().getRoomType() == 2) {
				holder.verifiedRoomView.setVisibility(View.VISIBLE);
			}
			// Stores the bound profile on the row under tag_bean, where onClick reads it back.
			holder.itemView.setTag(R.id.tag_bean, item);
		} else {
			// Rebinds the carousel through the stored holder, whose pager then re-reads banners.
			bannerHolder.refresh();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.itemView:
			// Set in onBindViewHolder; only room rows get this adapter as their click listener, so
			// the tag is always present here.
			UserProfile item = (UserProfile) v.getTag(R.id.tag_bean);
			Room room = item.getRoom();
			User performer = new User(item);
			Account myAccount = AccountManager.getAccount(context);

			// A logged-in performer goes through the entry request, with their own user id sent as
			// performerId; anyone else, including when there is no account, opens the room
			// directly.
			if (myAccount != null && myAccount.getIsPerformer()) {
				// 如果我是主播，则需要走进入流程
				enterPerformerRoom(myAccount.getUserId() + "", room, performer);
			} else {
				RoomJumper.jumpToRoom(context, room, performer);
			}
			break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		// Banner rows get the carousel layout and no click listener; room rows get the room layout
		// with this adapter as listener.
		if (viewType == HotItemType.ITEM_TYPE_BANNER.ordinal()) {
			View view = inflater.inflate(R.layout.home_hot_item_carousel,
					parent, false);
			this.bannerHolder = new BannerHolder(this,view);
			return bannerHolder;
		} else {
			View view = inflater.inflate(R.layout.home_hot_item, parent, false);
			view.setOnClickListener(this);
			return new HotRoomHolder(view);
		}
	}

	/**
	 * Holds the carousel row: an auto-scrolling pager, its circle indicator and the layout whose
	 * height is logged on refresh. The pager is configured once, from the constructor.
	 */
	public static class BannerHolder extends
			RecyclerView.ViewHolder {
		/**
		 * Builds one ImageView page per banner and reads banners from the outer adapter on each
		 * call, so notifyDataSetChanged picks up a refilled list.
		 */
		public static class BannerAdapter extends PagerAdapter {
			/**
			 * While false, getCount equals the banner count and toRealPosition returns positions
			 * unchanged; when true, the count becomes Integer.MAX_VALUE and positions wrap.
			 */
			private boolean looping = false;
			final BannerHolder holder;
			private int pageCount;

			public BannerAdapter(BannerHolder h) {
				this.holder = h;
				pageCount = holder.hotAdapter.banners.size();
			}

			/**
			 * Wraps a pager position onto the banner list, e.g. position 7 with 3 banners gives
			 * banner 1. With no banners getCount is 0, so the pager requests no page.
			 */
			private int toRealPosition(int position) {
				return position % holder.hotAdapter.banners.size();
			}

			private ImageView createBannerImage(ViewGroup container,
					BannerListApi.Banner banner) {
				// Each page is a new full-size, center-cropped ImageView loaded with the cover
				// options and given a click listener bound to its own banner.
				ImageView imageView = new ImageView(container.getContext());
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.hotAdapter.imageLoader.displayImage(banner.getCoverUrl(),
						imageView, holder.hotAdapter.coverOptions);
				bindBannerClick(imageView, banner);
				return imageView;
			}

			private void bindBannerClick(ImageView imageView,
					BannerListApi.Banner banner) {
				imageView.setOnClickListener(new BannerClickListener(this,
						banner, imageView));
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Pages are never reused; a destroyed page is simply removed from the container.
				container.removeView((View) object);
			}

			@Override
			public int getCount() {
				if (looping) {
					return Integer.MAX_VALUE;
				} else {
					return holder.hotAdapter.banners.size();
				}

			}

			/**
			 * Adds the page to the container and returns the view itself as the page key, which
			 * isViewFromObject matches by identity.
			 */
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView view = createBannerImage(container,
						holder.hotAdapter.banners.get(toRealPosition(position)));
				container.addView(view);
				return view;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

		}

		private BannerAdapter bannerAdapter;
		private HeightPercentRelativeLayout bannerLayout;
		final HotAdapter hotAdapter;
		private AutoScrollViewPager viewPager;
		private CirclePageIndicatorB indicator;
		private final View itemView;

		/**
		 * Calls setupBanner right away, so the pager is attached and scrolling as soon as the row
		 * exists.
		 */
		public BannerHolder(HotAdapter hotAdapter,final View itemView) {
			super(itemView);
			this.hotAdapter = hotAdapter;
			this.itemView = itemView;
			bannerLayout = (HeightPercentRelativeLayout)itemView.findViewById(R.id.hprLayout);
			viewPager = ((AutoScrollViewPager) itemView
					.findViewById(R.id.vpBanner));
			indicator = ((CirclePageIndicatorB) itemView
					.findViewById(R.id.indicator));
			
				setupBanner();
			
			
		}

		/**
		 * The adapter is attached before the indicator is bound to the pager, and auto-scroll
		 * starts only after the interval (5 × 1000 = 5000 ms) and cycle mode are set.
		 */
		private void setupBanner() {
			bannerAdapter = new BannerAdapter(this);			
			viewPager.setAdapter(bannerAdapter);			
			indicator.setViewPager(viewPager);
			viewPager.setInterval(5*1000);
			viewPager.setCycle(true);
			viewPager.setSlideBorderMode(0);			
			viewPager.startAutoScroll();
			// One page per banner (the adapter does not loop), so the carousel starts on banner 0.
			viewPager.setCurrentItem(0);
		}

		/**
		 * Makes the pager rebuild its pages from the current banners, then logs the carousel's
		 * laid-out and measured heights.
		 */
		public void refresh() {
			bannerAdapter.notifyDataSetChanged();
			LogUtils.i("dataSetChanged height ="+bannerLayout.getHeight() + "   "+bannerLayout.getMeasuredHeight());
		}
	}

}
