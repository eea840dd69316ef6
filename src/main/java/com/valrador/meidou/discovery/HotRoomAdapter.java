/*
 * Shows UserProfile items as home_hot_item rows in a RecyclerView and opens a room when a row is
 * tapped. createHolder inflates each row and registers this adapter as its click listener.
 * bindHolder fills the row and tags it with its item, and onClick reads that tag to hand the
 * item's room, plus a User built from the item, to RoomJumper.
 */
package com.valrador.meidou.discovery;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrador.meidou.R;
import com.valrador.meidou.domain.Room;
import com.valrador.meidou.domain.User;
import com.valrador.meidou.home.HotRoomHolder;
import com.valrador.meidou.home.UserProfile;
import com.valrador.meidou.utils.RoomJumper;

import java.util.List;

public class HotRoomAdapter extends RecyclerView.Adapter implements View.OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	private List<UserProfile> items;
	private ImageLoader imageLoader;
	private String baseUrl = "http://203.0.113.10/upload/";
	private DisplayImageOptions displayOptions;
	public HotRoomAdapter(Context context,List<UserProfile> items) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
		imageLoader = ImageLoader.getInstance();
		// Every failure path shows the same placeholder drawable. RGB_565 uses 2 bytes per pixel,
		// so a 400x300 cover takes 240,000 bytes instead of 480,000.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.recommend_adpter_default)
				.showImageForEmptyUri(R.drawable.recommend_adpter_default)
				.showImageOnFail(R.drawable.recommend_adpter_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}


	public HotRoomHolder createHolder(ViewGroup parent, int viewType){
		View v = inflater.inflate(R.layout.home_hot_item, parent, false);
		v.setOnClickListener(this);
		return new HotRoomHolder(v);
	};

	public void bindHolder(HotRoomHolder holder, int position){
		if (holder instanceof HotRoomHolder){
			UserProfile item = items.get(position);
			String url = item.getRoom().getCoverUrl();
			String avatarUrl = item.getAvatarUrl();
			// Converted to text because setText(int) would read the number as a string resource
			// id.
			holder.audienceView.setText(Integer.toString(item.getRoom().getCurrentMembers()));
			imageLoader.displayImage(url,holder.coverView,displayOptions);
			holder.nickNameView.setText(item.getNickName());
			holder.roomTitleView.setText(item.getRoom().getTitle());

			// Both branches are needed because rows are recycled. Only 0 hides the badge; any
			// other value, such as 2, shows it.
			if (item.getVerifiedMode()==0){
				holder.verifiedView.setVisibility(View.GONE);
			}else{
				holder.verifiedView.setVisibility(View.VISIBLE);
			}
			// onClick reads this tag, so a row must be bound before its click is handled.
			holder.itemView.setTag(R.id.tag_bean, item);
		}
	};

	@Override
	public int getItemCount(){
		return items.size();
	};

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		HotRoomHolder tvHolder = (HotRoomHolder)holder;
		bindHolder(tvHolder,position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onClick(View view) {
		int vId = view.getId();
		// Only a view whose id is R.id.itemView starts a room jump; any other id does nothing.
		switch (vId){
		case R.id.itemView:
			UserProfile item = (UserProfile)view.getTag(R.id.tag_bean);
			int roomId = item.getRoom().getRoomId();
			Room r = item.getRoom();
			User u = new User(item);
			RoomJumper.jumpToRoom(context,r,u);
			break;
		default:
			break;
		}
	}

}
