/*
 * Builds the discovery tab's outer list of at most three rows: a tag row, a heading for live
 * rooms, and a row holding the nested room grid. The two lists it reads are the fragment's own
 * lists, held by reference, so the fragment updates them in place and then calls
 * notifyDataSetChanged. getItemCount and getItemViewType both work out the row layout from which
 * lists are non-empty, and onCreateViewHolder maps each ViewType ordinal to its holder. Binding
 * then asks the tags holder to fill its labels, or asks the room holder to refresh its inner
 * adapter.
 */
package com.valrador.meidou.discovery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrador.meidou.R;
import com.valrador.meidou.domain.TagsApi;
import com.valrador.meidou.home.UserProfile;

import java.util.List;

public class DiscoveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;
    Context context;

    /**
     * Package-visible so LivingListViewHolder can hand this same list to the nested room adapter.
     */
    List<UserProfile> livingRooms;
    /**
     * Package-visible so TagsViewHolder can read labels and ids straight from it when binding or
     * handling clicks.
     */
    List<TagsApi.DataBean> tags;

    public DiscoveryAdapter(Context context, List<TagsApi.DataBean> tags, List<UserProfile> rooms) {
        inflater = LayoutInflater.from(context);

        this.context = context;
        this.tags = tags;
        this.livingRooms = rooms;
    }

    @Override
    public int getItemCount() {
        // Example: 5 tags and 0 rooms gives 1 row (tags only); 0 tags and 4 rooms gives 2 rows
        // (heading, grid); both non-empty gives 3; both empty gives 0.
        int count = 0;
        if(tags.size() > 0 && livingRooms.size() > 0){
            count = 3;
        }
        else if(tags.size() > 0){
            count = 1;
        }
        else if(livingRooms.size() > 0){
            count = 2;
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {

        // These cases must stay in step with getItemCount: with both lists non-empty, position 0
        // is tags, 1 is the heading and 2 is the grid.
        if(tags.size() > 0 && livingRooms.size() > 0){
            if(position == 0){
                return  ViewType.ITEM_TYPE_TABS.ordinal();
            }
            else if(position == 1){
                return ViewType.ITEM_TYPE_LIVING_HEAD.ordinal();
            }
            else{
                return ViewType.ITEM_TYPE_LIVING.ordinal();
            }
        }
        else if(tags.size() > 0){
            return ViewType.ITEM_TYPE_TABS.ordinal();
        }
        else{
            if(position == 0){
                return ViewType.ITEM_TYPE_LIVING_HEAD.ordinal();
            }
            else{
                return ViewType.ITEM_TYPE_LIVING.ordinal();
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder oriHolder, int position) {
        // LivingHeadViewHolder matches neither branch, because the heading row has nothing to
        // bind.
        if(oriHolder instanceof LivingListViewHolder){
            LivingListViewHolder holder = (LivingListViewHolder) oriHolder;
            holder.refresh();
        }
        else if(oriHolder instanceof TagsViewHolder){
            TagsViewHolder holder = (TagsViewHolder) oriHolder;
            holder.bindTags();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.itemView: {
                TagsApi.DataBean data = (TagsApi.DataBean) v.getTag(R.id.tag_bean);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == ViewType.ITEM_TYPE_TABS.ordinal()){
            holder = new TagsViewHolder(this, inflater.inflate(R.layout.discovery_tags_item, parent, false));
        }
        else if(viewType == ViewType.ITEM_TYPE_LIVING_HEAD.ordinal()){
            holder = new LivingHeadViewHolder(inflater.inflate(R.layout.dicovery_new_living_head, parent, false));
        }
        else{
            holder = new LivingListViewHolder(this, inflater.inflate(R.layout.dicovery_new_living_recycleview_item, parent, false));
        }

        return holder;
    }
}
