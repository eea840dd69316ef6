/*
 * Holds one row's portrait ImageView and nickname TextView. Both are found by id once, when the
 * holder is built, so later binding can set them directly without searching the layout again.
 */
package com.valrador.meidou.discovery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrador.meidou.R;

public class UserViewHolder extends RecyclerView.ViewHolder {
    public ImageView portrait;

    public TextView nickName;

    public UserViewHolder(View itemView) {
        super(itemView);

        com.zhy.autolayout.c.c.a(itemView);
        portrait = (ImageView) itemView.findViewById(R.id.mIvPortrait);
        nickName = (TextView) itemView.findViewById(R.id.mTvNickName);
    }
}
