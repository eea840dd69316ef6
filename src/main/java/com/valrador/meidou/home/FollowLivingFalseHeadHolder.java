/*
 * Holder for the header row above the followed-users section; it binds no data and handles no
 * clicks.
 */
package com.valrador.meidou.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FollowLivingFalseHeadHolder extends RecyclerView.ViewHolder {

	public FollowLivingFalseHeadHolder(View itemView) {
		super(itemView);
		com.zhy.autolayout.c.c.a(itemView);
	}
}
