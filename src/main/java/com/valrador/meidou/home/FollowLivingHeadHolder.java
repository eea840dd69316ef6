/*
 * Holder for the header row above the live section; it carries no data and no click handling.
 */
package com.valrador.meidou.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FollowLivingHeadHolder extends RecyclerView.ViewHolder {

	public FollowLivingHeadHolder(View itemView) {
		super(itemView);
		com.zhy.autolayout.c.c.a(itemView);
	}
}
