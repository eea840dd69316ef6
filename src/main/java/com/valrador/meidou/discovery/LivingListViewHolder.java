/*
 * Wraps the discovery list's room row, which holds a nested three-column grid of live rooms. The
 * inner LivingRoomAdapter reads the same livingRooms list as DiscoveryAdapter, so refresh only has
 * to notify it after the fragment refills that list.
 */
package com.valrador.meidou.discovery;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valrador.meidou.R;

public class LivingListViewHolder extends RecyclerView.ViewHolder {
    final DiscoveryAdapter adapter;
    private RecyclerView roomRecycler;

    private LivingRoomAdapter roomAdapter;

    public LivingListViewHolder(DiscoveryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        roomRecycler = (RecyclerView) itemView.findViewById(R.id.mRv);

        // Three columns: for example, 7 rooms lay out as rows of 3, 3 and 1.
        roomRecycler.setLayoutManager(new GridLayoutManager(adapter.context, 3));
        roomRecycler.setItemAnimator(new DefaultItemAnimator());
        roomRecycler.setHasFixedSize(true);
        roomAdapter = new LivingRoomAdapter(adapter.context, adapter.livingRooms);
        roomRecycler.setAdapter(roomAdapter);
    }

    public void refresh(){
        roomAdapter.notifyDataSetChanged();
    }

}
