/*
 * Holds one row of the full tag list: the tag label view and the live-count view, both looked up
 * once by id from the row layout.
 */
package com.valrador.meidou.discovery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valrador.meidou.R;

public class MoreTagViewHolder extends RecyclerView.ViewHolder {
    public TextView tagView;
    public TextView livingCountView;

    public MoreTagViewHolder(View itemView) {
        super(itemView);
        this.tagView = (TextView) itemView.findViewById(R.id.mTvTag);
        this.livingCountView = (TextView) itemView.findViewById(R.id.mTvLivingCount);
    }
}
