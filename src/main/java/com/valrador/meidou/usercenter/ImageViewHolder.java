/*
 * RecyclerView holder that keeps a reference to each item's image view, so binding does not have
 * to look it up again.
 */
package com.valrador.meidou.usercenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.valrador.meidou.R;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImageViewHolder(View itemView) {
        super(itemView);

        com.zhy.autolayout.c.c.a(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.mIvImage);
    }
}
