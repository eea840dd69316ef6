/*
 * Holds the views of one room card in the hot list. Each view is looked up once by id, so binding
 * code can set it through the public fields. The holder has no click handling of its own.
 */
package com.valrador.meidou.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrador.meidou.R;

public class HotRoomHolder extends RecyclerView.ViewHolder {
    public TextView audienceView;
    public ImageView coverView;
    public ImageView portraitView;
    public TextView nickNameView;
    public TextView roomTitleView;
    public ImageView verifiedView;

    /**
     * Three fixed tag slots, using the same ids as FollowLivingHolder, since both card types
     * inflate the home_hot_item layout.
     */
    public TextView tag1View;
    public TextView tag2View;
    public TextView tag3View;

    /**
     * Looked up from mIvVR, the same id the follow list uses for its room badge.
     */
    public ImageView verifiedRoomView;

    public HotRoomHolder(View itemView) {
        super(itemView);
        com.zhy.autolayout.c.c.a(itemView);
        audienceView = (TextView) itemView.findViewById(R.id.audience_num);
        coverView = (ImageView) itemView.findViewById(R.id.cover);
        portraitView = (ImageView) itemView.findViewById(R.id.portrait);
        nickNameView = (TextView) itemView.findViewById(R.id.nick_name);
        roomTitleView = (TextView) itemView.findViewById(R.id.room_title);
        verifiedView = (ImageView) itemView.findViewById(R.id.mIvV);

        tag1View = (TextView) itemView.findViewById(R.id.mTvTag1);
        tag2View = (TextView) itemView.findViewById(R.id.mTvTag2);
        tag3View = (TextView) itemView.findViewById(R.id.mTvTag3);

        verifiedRoomView = (ImageView) itemView.findViewById(R.id.mIvVR);
    }
}
