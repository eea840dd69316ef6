/*
 * Holds the views of one followed-performer row, found once by id in the inflated item so binding
 * does not search again.
 */
package com.valrador.meidou.usercenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrador.meidou.R;

public class FollowViewHolder extends RecyclerView.ViewHolder {

    public ImageView portrait;// 主播头像
    public ImageView verifiedIcon;//加V的Icon
    public TextView nameView;//主播名称view
    /**
     * Follow/unfollow button; FollowsAdapter rewrites its id to the row position on each bind, so
     * R.id.mTvAttention no longer identifies it afterwards.
     */
    public TextView attentionView;
    public TextView levelView;
    public ImageView genderIcon;
    /**
     * Shows the performer's numeric user id after an "ID:" prefix.
     */
    public TextView idView;
    /**
     * Shows the verification message, or a not-verified string when the message is empty.
     */
    public TextView verifiedInfoView;


    public FollowViewHolder(View itemView) {
        super(itemView);
        com.zhy.autolayout.c.c.a(itemView);

        portrait = (ImageView) itemView.findViewById(R.id.mIvPortrait);

        verifiedIcon = (ImageView) itemView.findViewById(R.id.mIvV);

        nameView = (TextView) itemView.findViewById(R.id.mTvName);

        attentionView = (TextView) itemView
                .findViewById(R.id.mTvAttention);

        levelView = (TextView) itemView.findViewById(R.id.mTvLevel);

        genderIcon = (ImageView) itemView.findViewById(R.id.mIvGender);

        idView = (TextView) itemView.findViewById(R.id.mTvID);

        verifiedInfoView = (TextView) itemView.findViewById(R.id.mTvVInfo);
    }
}
