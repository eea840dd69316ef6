/*
 * Holds the views of one followed-user row and opens that user's profile page when tapped.
 * FollowAdapter binds the row and tags its view with the performer, and onClick reads that tag and
 * passes the user id on as a string.
 */
package com.valrador.meidou.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrador.meidou.R;
import com.valrador.meidou.domain.FollowsListApi;
import com.valrador.meidou.usercenter.PerformersHomeActivity;

public class FollowUserHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	final FollowAdapter adapter;
	public ImageView avatarView;
	public ImageView verifiedIcon;
	public TextView nameView;
	public ImageView genderIcon;
	public TextView levelView;
	public TextView idView;
	public TextView verifiedInfoView;
	public TextView attentionView;
	public FollowUserHolder(FollowAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		com.zhy.autolayout.c.c.a(itemView);

		itemView.setOnClickListener(this);
		avatarView = (ImageView) itemView.findViewById(R.id.mIvPortrait);
		verifiedIcon = (ImageView) itemView.findViewById(R.id.mIvV);
		nameView = (TextView) itemView.findViewById(R.id.mTvName);
		genderIcon = (ImageView) itemView.findViewById(R.id.mIvGender);
		levelView = (TextView) itemView.findViewById(R.id.mTvLevel);
		idView = (TextView) itemView.findViewById(R.id.mTvID);
		verifiedInfoView = (TextView) itemView.findViewById(R.id.mTvVInfo);
		attentionView = (TextView) itemView.findViewById(R.id.mTvAttention);
		// The follow-button view is hidden in every row this holder creates, and binding never
		// makes it visible again.
		attentionView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mRlItem:
				// Only a click whose view id is mRlItem reaches this branch. The performer comes
				// from the tag set in onBindViewHolder.
				FollowsListApi.DataBean.PerformersBean bean = (FollowsListApi.DataBean.PerformersBean) v.getTag(R.id.tag_bean);
				PerformersHomeActivity.start(adapter.context, String.valueOf(bean.getUserId()));
				break;
		}
	}
}
