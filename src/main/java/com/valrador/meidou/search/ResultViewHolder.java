/*
 * Holds one result row's child views, looked up once by id when the row is created, so
 * onBindViewHolder can fill them directly.
 */
package com.valrador.meidou.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrador.meidou.R;

public class ResultViewHolder extends RecyclerView.ViewHolder{
	public ImageView avatarView;
	public ImageView verifiedIcon;
	public TextView nameView;
	public TextView attentionButton;
	public TextView levelView;
	public ImageView genderView;
	public TextView idView;
	public TextView verifiedInfoView;
	final ResultSearchAdapter adapter;
	public ResultViewHolder(ResultSearchAdapter adapter,View itemView) {
		super(itemView);
		this.adapter = adapter;
		com.zhy.autolayout.c.c.a(itemView);
		avatarView=(ImageView) itemView.findViewById(R.id.mIvPortrait);
		verifiedIcon = (ImageView) itemView.findViewById(R.id.mIvV);
		nameView=(TextView) itemView.findViewById(R.id.mTvName);
		attentionButton=(TextView) itemView.findViewById(R.id.mTvAttention);
		levelView=(TextView) itemView.findViewById(R.id.mTvLevel);
		genderView=(ImageView) itemView.findViewById(R.id.mIvGender);
		idView=(TextView) itemView.findViewById(R.id.mTvID);
		verifiedInfoView=(TextView) itemView.findViewById(R.id.mTvVInfo);
		attentionButton=(TextView) itemView.findViewById(R.id.mTvAttention);
		// Button clicks go to the adapter's onClick, which reads the bean and position tags set in
		// onBindViewHolder; the adapter sets the row's own click listener in onCreateViewHolder.
		attentionButton.setOnClickListener(adapter);
	}
}
