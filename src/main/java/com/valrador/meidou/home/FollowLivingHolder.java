/*
 * Holds the views of one live-room card in the follow list and opens that room when tapped.
 * FollowAdapter.onBindViewHolder fills the public view fields and tags the row view with its
 * performer. onClick reads that performer back, checks the room, and only then jumps to it.
 */
package com.valrador.meidou.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrador.meidou.R;
import com.valrador.meidou.domain.FollowsListApi;
import com.valrador.meidou.utils.RoomJumper;
import com.valrador.meidou.utils.ToastUtil;

public class FollowLivingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	final FollowAdapter adapter;
	public TextView audienceView;
	public ImageView coverView;
	public ImageView portraitView;
	public TextView nickNameView;
	public TextView roomTitleView;
	public ImageView verifiedView;
	public TextView tag1View;
	public TextView tag2View;
	public TextView tag3View;
	public ImageView verifiedRoomView;

	/**
	 * The adapter reference supplies the context used for toasts and room jumps.
	 */
	public FollowLivingHolder(FollowAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		com.zhy.autolayout.c.c.a(itemView);
		itemView.setOnClickListener(this);
		com.zhy.autolayout.c.c.a(itemView);


		tag1View = (TextView) itemView.findViewById(R.id.mTvTag1);
		tag2View = (TextView) itemView.findViewById(R.id.mTvTag2);
		tag3View = (TextView) itemView.findViewById(R.id.mTvTag3);

		audienceView = (TextView) itemView.findViewById(R.id.audience_num);
		coverView = (ImageView) itemView.findViewById(R.id.cover);
		verifiedView = (ImageView) itemView.findViewById(R.id.mIvV);
		portraitView = (ImageView) itemView.findViewById(R.id.portrait);
		nickNameView = (TextView) itemView.findViewById(R.id.nick_name);
		roomTitleView = (TextView) itemView.findViewById(R.id.room_title);
		verifiedRoomView = (ImageView) itemView.findViewById(R.id.mIvVR);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.itemView:
				FollowsListApi.DataBean.PerformersBean bean = (FollowsListApi.DataBean.PerformersBean) v.getTag(R.id.tag_bean);
				// A room id of 0, or a performer who is no longer live, stops here with a toast
				// instead of opening the room.
				if (bean.getRoom().getRoomId() == 0 || !bean.isIsLiving()) {
					ToastUtil.show(adapter.context, "主播不再直播或房间号为空");
					return;
				}
				RoomJumper.jumpToRoomByNumber(adapter.context, bean.getRoom().getRoomId(), bean.getRoom().getRoomType());
				break;
		}
	}
}
