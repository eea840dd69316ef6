/*
 * Holds the static live-rooms heading row; DiscoveryAdapter binds no data to it.
 */
package com.valrador.meidou.discovery;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LivingHeadViewHolder extends RecyclerView.ViewHolder {
    public LivingHeadViewHolder(View itemView) {
        super(itemView);

    }

}
