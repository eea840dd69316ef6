/*
 * Shows the first three tags as clickable labels, plus a "more" link, inside the discovery list's
 * tag row. It reads tags and context straight from the owning DiscoveryAdapter, so bindTags
 * reflects the fragment's latest refill. Tapping a label opens TagsLivingActivity for that tag,
 * and tapping more opens MoreTagsActivity.
 */
package com.valrador.meidou.discovery;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valrador.meidou.R;

public class TagsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final DiscoveryAdapter adapter;
    public TextView tag1View;
    public TextView tag2View;
    public TextView tag3View;

    public TextView moreView;

    public TagsViewHolder(DiscoveryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        tag1View = (TextView) itemView.findViewById(R.id.mTvTag1);
        tag2View = (TextView) itemView.findViewById(R.id.mTvTag2);
        tag3View = (TextView) itemView.findViewById(R.id.mTvTag3);

        moreView = (TextView) itemView.findViewById(R.id.mTvTagMore);

        // All four views share this holder as their listener; onClick picks the action by view id.
        tag1View.setOnClickListener(this);
        tag2View.setOnClickListener(this);
        tag3View.setOnClickListener(this);
        moreView.setOnClickListener(this);
    }

    public void bindTags() {
        // Labels are written only when at least three tags exist; with two tags, all three views
        // keep whatever text they already had.
        if(adapter.tags.size() >= 3){
            // Same "# label #" format as the rows in MoreTagsAdapter.
            tag1View.setText("# " + adapter.tags.get(0).getLabel() + " #");
            tag2View.setText("# " + adapter.tags.get(1).getLabel() + " #");
            tag3View.setText("# " + adapter.tags.get(2).getLabel() + " #");
        }
    }

    /**
     * The tag clicks index positions 0 to 2 directly. Clicking a slot with no tag behind it is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTvTag1: {
                if (adapter.tags.size() > 0) {
                    TagsLivingActivity.start(adapter.context, adapter.tags.get(0).getLabel(), adapter.tags.get(0).get_id());
                }
                break;
            }
            case R.id.mTvTag2: {
                if (adapter.tags.size() > 1) {
                    TagsLivingActivity.start(adapter.context, adapter.tags.get(1).getLabel(), adapter.tags.get(1).get_id());
                }
                break;
            }
            case R.id.mTvTag3: {
                if (adapter.tags.size() > 2) {
                    TagsLivingActivity.start(adapter.context, adapter.tags.get(2).getLabel(), adapter.tags.get(2).get_id());
                }
                break;
            }
            case R.id.mTvTagMore: {
                adapter.context.startActivity(new Intent(adapter.context, MoreTagsActivity.class));
                break;
            }
        }
    }
}
