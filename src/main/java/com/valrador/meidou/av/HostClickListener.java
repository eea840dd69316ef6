/*
 * Picks a host as the gift recipient in the landscape gift panel: it stores the host's user ID in
 * the activity, shows their nickname and avatar, and then swaps the panel from the user list to
 * the gift list. The views and image options are handed in by whoever creates the listener and are
 * held for its lifetime.
 */
package com.valrador.meidou.av;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valrador.meidou.domain.ProgramApi.HostBean;

class HostClickListener implements LandScapeUserAdatper.OnRecyclerClickListener {
final AvActivity activity;
final TextView send_gift_anchor;
final ImageView send_gift_img;
final DisplayImageOptions mOptions1;
final TextView tv_select_object;
final RelativeLayout rl_select_model;
final RecyclerView gift_list;
final RecyclerView user_list;
    HostClickListener(AvActivity activity, TextView send_gift_anchor, ImageView send_gift_img, DisplayImageOptions mOptions1, TextView tv_select_object, RelativeLayout rl_select_model, RecyclerView gift_list, RecyclerView user_list) {
        this.activity = activity;
        this.send_gift_anchor = send_gift_anchor;
        this.send_gift_img = send_gift_img;
        this.mOptions1 = mOptions1;
        this.tv_select_object = tv_select_object;
        this.rl_select_model = rl_select_model;
        this.gift_list = gift_list;
        this.user_list = user_list;
    }


    @Override
    public void onItemClick(View view, HostBean data) {
        // mGuestId keeps the chosen recipient as a string, built by appending "" to the user ID.
        activity.mGuestId = data.getUserId() + "";
        send_gift_anchor.setText(data.getNickName());
        activity.imageLoader.displayImage(data.getAvatarUrl(), send_gift_img, mOptions1);
        tv_select_object.setVisibility(View.GONE);
        rl_select_model.setVisibility(View.VISIBLE);

        // Showing the gift list and hiding the user list moves the panel on from choosing a
        // recipient to choosing a gift.
        gift_list.setVisibility(View.VISIBLE);
        user_list.setVisibility(View.GONE);
    }
}
