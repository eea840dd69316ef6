/*
 * Feeds the follow tab's list from one flat list of performers, split into two sections, each
 * under its own header row: the first livingHeadCount performers appear as live-room cards and the
 * rest as user rows. setLivingCount has to be called with the size of the live section before the
 * list is laid out, because getItemCount, getItemViewType and getPerformerAt all work out row
 * positions from it. onCreateViewHolder builds a holder for each view type and onBindViewHolder
 * fills it. Binding also stores the performer on the row view, so the holders' click handlers can
 * read it back.
 */
package com.valrador.meidou.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrador.meidou.R;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.domain.FollowsListApi;
import com.valrador.meidou.domain.Tag;

import java.text.SimpleDateFormat;
import java.util.List;

public class FollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Kept as the list passed to the constructor. Its first livingHeadCount entries must be the
	 * live performers, and the remaining entries are shown as plain user rows.
	 */
	private List<FollowsListApi.DataBean.PerformersBean> performers;
	/**
	 * Size of the live section; 0 means there is no live header and no live rows.
	 */
	private int livingHeadCount;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private LayoutInflater inflater;

	private DisplayImageOptions coverOptions;
	private DisplayImageOptions avatarOptions;
	private ImageLoader imageLoader;

	private String avatarBaseUrl = "http://203.0.113.34/upload/";
	Context context;
	String TAG = "FollowAdapter";

	public FollowAdapter(Context context, List<FollowsListApi.DataBean.PerformersBean> performers) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.performers = performers;
		imageLoader = ImageLoader.getInstance();
		// Covers use one placeholder for loading, an empty URI and a failure, and are cached in
		// memory and on disk. RGB_565 stores 2 bytes per pixel instead of 4.
		coverOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.recommend_adpter_default)
				.showImageForEmptyUri(R.drawable.recommend_adpter_default)
				.showImageOnFail(R.drawable.recommend_adpter_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// Avatars use the same settings as covers but are cached in memory only, not on disk.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_portrait)
				.showImageForEmptyUri(R.drawable.icon_portrait)
				.showImageOnFail(R.drawable.icon_portrait)
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Turns an adapter position into a performer index by subtracting the header rows above it: 1
	 * for live rows, and for user rows 2 when a live section exists, else 1. Example with
	 * livingHeadCount 2: the live row at position 1 gives index 0, and the user row at position 4
	 * gives 4 - 2 = 2.
	 */
	public FollowsListApi.DataBean.PerformersBean getPerformerAt(int position, RecyclerView.ViewHolder holder) {
		int index = position;
		if (holder instanceof FollowLivingHolder) {
			index -= 1;
		} else if (holder instanceof FollowUserHolder) {
			if (livingHeadCount > 0) {
				index -= 2;
			} else {
				index -= 1;
			}
		}
		return performers.get(index);
	}

	public void setLivingCount(int count) {
		livingHeadCount = count;
	}

	@Override
	public int getItemCount() {
		// Counts one row per performer plus one header for each non-empty section. Example: 5
		// performers with 2 live gives 5 + 1 + 1 = 7; an empty list with a count of 0 gives 0.
		int itemCount = performers.size();
		if (livingHeadCount > 0) {itemCount += 1;}
		if (performers.size() - livingHeadCount > 0) {itemCount += 1;}
		return itemCount;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// When a live section exists, position 0 is its header and positions 1 through
		// livingHeadCount are live rows.
		if (livingHeadCount > 0 && position == 0) {
			return FollowItemType.ITEM_TYPE_IS_LIVING_TRUE_HEAD.ordinal();
		} else if(livingHeadCount > 0 && position < livingHeadCount + 1) {
			return FollowItemType.ITEM_TYPE_IS_LIVING_TRUE.ordinal();
		} else if (livingHeadCount > 0 && performers.size() - livingHeadCount > 0 && position == livingHeadCount + 1 ||
				livingHeadCount <= 0 && performers.size() - livingHeadCount > 0 && position == 0) {
			// The user header comes right after the live rows, at position livingHeadCount + 1, or
			// at position 0 when there is no live section. With 2 live among 5 performers that is
			// position 3, and positions 4 to 6 become user rows.
			return FollowItemType.ITEM_TYPE_IS_LIVING_FALSE_HEAD.ordinal();
		} else {
			return FollowItemType.ITEM_TYPE_IS_LIVING_FALSE.ordinal();
		}

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof FollowLivingHolder || holder instanceof FollowUserHolder) {
			// Header rows carry no data, so the check above skips them and getPerformerAt only
			// sees content holders.
			FollowsListApi.DataBean.PerformersBean bean = getPerformerAt(position, holder);

			if (holder instanceof FollowLivingHolder) {
				FollowLivingHolder hotHolder = (FollowLivingHolder) holder;
				String imageUri = bean.getRoom().getCoverUrl();
				String avatarUri = bean.getAvatarUrl();

				hotHolder.audienceView.setText(Integer.toString(bean.getRoom().getCurrentMembers()));

				imageLoader.displayImage(imageUri, hotHolder.coverView, coverOptions);
				imageLoader.displayImage(avatarUri, hotHolder.portraitView, avatarOptions);

				hotHolder.nickNameView.setText(bean.getNickName());
				hotHolder.roomTitleView.setText(bean.getRoom().getTitle());

				if(bean.getVerifiedMode() == 0) {
					hotHolder.verifiedView.setVisibility( View.GONE);
				} else {
					hotHolder.verifiedView.setVisibility( View.VISIBLE);
				}
				// Up to three tags fill the three fixed slots. An unused slot is hidden, and tags
				// after the third are not shown.
				List<Tag> tags = bean.getRoom().getTags();
				if (tags.size() > 0) {
					Tag tag1 = tags.get(0);
					hotHolder.tag1View.setText(context.getString(R.string.tag, tag1.getLabel()));
					hotHolder.tag1View.setVisibility(View.VISIBLE);
				} else {
					hotHolder.tag1View.setVisibility(View.GONE);
				}

				if (tags.size() > 1) {
					Tag tag2 = tags.get(1);
					hotHolder.tag2View.setText(context.getString(R.string.tag, tag2.getLabel()));
					hotHolder.tag2View.setVisibility(View.VISIBLE);
				} else {
					hotHolder.tag2View.setVisibility(View.GONE);
				}

				if (tags.size() > 2) {
					Tag tag3 = tags.get(2);
					hotHolder.tag3View.setText(context.getString(R.string.tag, tag3.getLabel()));
					hotHolder.tag3View.setVisibility(View.VISIBLE);
				} else {
					hotHolder.tag3View.setVisibility(View.GONE);
				}
				// Room types 0 and 1 hide the room badge, and type 2 shows it.
				if (bean.getRoom().getRoomType() == 0 || bean.getRoom().getRoomType() == 1){
					hotHolder.verifiedRoomView.setVisibility(View.GONE);
				} else if (bean.getRoom().getRoomType() == 2){
					hotHolder.verifiedRoomView.setVisibility(View.VISIBLE);
				}
				// FollowLivingHolder.onClick reads the performer back from this tag.
				hotHolder.itemView.setTag(R.id.tag_bean, bean);
			}else  if (holder instanceof FollowUserHolder) {
				FollowUserHolder userHolder = (FollowUserHolder) holder;

				if (!TextUtils.isEmpty(bean.getAvatarUrl())) {
					imageLoader.displayImage(bean.getAvatarUrl(), userHolder.avatarView, avatarOptions);
				} else {
					imageLoader.displayImage("drawable://" + R.drawable.user_head, userHolder.avatarView, avatarOptions);
				}

				if (!TextUtils.isEmpty(bean.getNickName())) {
					userHolder.nameView.setText(bean.getNickName());
				} else {
					// Set to empty on purpose, because the view may be recycled from another
					// performer.
					userHolder.nameView.setText("");
				}
				if (!TextUtils.isEmpty(bean.getGender())) {
					if (bean.getGender().equals("male")) {
						imageLoader.displayImage("drawable://" + R.drawable.male, userHolder.genderIcon, coverOptions);
					}else {
						imageLoader.displayImage("drawable://" + R.drawable.female, userHolder.genderIcon, coverOptions);
					}
				}

				// getLevel() indexes levelDrawables directly, so a level outside the array throws
				// ArrayIndexOutOfBoundsException.
				userHolder.levelView.setBackground(context.getResources().getDrawable(MeidouApp.levelDrawables[bean.getLevel()]));

				if (!TextUtils.isEmpty(String.valueOf(bean.getUserId()))) {
					userHolder.idView.setText("ID:" + String.valueOf(bean.getUserId()));
				}

				if(bean.getVerifiedMode() == 0) {
					userHolder.verifiedIcon.setVisibility( View.GONE);
				} else {
					userHolder.verifiedIcon.setVisibility( View.VISIBLE);
				}

				// An empty verified message falls back to the not-verified string.
				if (!TextUtils.isEmpty(bean.getVerifiedMessage())) {
					userHolder.verifiedInfoView.setText(bean.getVerifiedMessage());
				} else {
					userHolder.verifiedInfoView.setText(context.getResources().getString(R.string.not_verify));
				}
				// FollowUserHolder.onClick reads the performer back from this tag.
				userHolder.itemView.setTag(R.id.tag_bean, bean);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = null;
		RecyclerView.ViewHolder holder = null;
		// Header types get holders with no adapter and no click handling. The last branch covers
		// ITEM_TYPE_IS_LIVING_FALSE and any other value.
		if (viewType == FollowItemType.ITEM_TYPE_IS_LIVING_TRUE_HEAD.ordinal()) {
			view = inflater.inflate(R.layout.home_follow_living_true_head_item, parent, false);
			holder = new FollowLivingHeadHolder(view);
		} else if(viewType == FollowItemType.ITEM_TYPE_IS_LIVING_TRUE.ordinal()) {
			// Live rows reuse the hot list's item layout, whose view ids FollowLivingHolder looks
			// up.
			view = inflater.inflate(R.layout.home_hot_item, parent, false);
			holder = new FollowLivingHolder(this, view);
		} else if(viewType == FollowItemType.ITEM_TYPE_IS_LIVING_FALSE_HEAD.ordinal()) {
			view = inflater.inflate(R.layout.home_follow_living_false_head_item, parent, false);
			holder = new FollowLivingFalseHeadHolder(view);
		} else {
			view = inflater.inflate(R.layout.home_follow_living_false_item, parent, false);
			holder = new FollowUserHolder(this, view);
		}
		return holder;
	}
}
