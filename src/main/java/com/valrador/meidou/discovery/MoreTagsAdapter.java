/*
 * Feeds the full tag list: each row shows a tag label wrapped as "# label #" together with its
 * live count. Tapping a row opens TagsLivingActivity for that tag's label and id. The bound
 * DataBean rides on the row as a view tag under R.id.tag_bean, and the single shared click
 * listener reads it back.
 */
package com.valrador.meidou.discovery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrador.meidou.R;
import com.valrador.meidou.domain.TagsApi;

import java.util.List;

public class MoreTagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;

    private Context context;

    private List<TagsApi.DataBean> tags;



    public MoreTagsAdapter(Context context, List<TagsApi.DataBean> tags) {
        inflater = LayoutInflater.from(context);

        this.context = context;
        this.tags = tags;
    }

    public MoreTagViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.discovery_more_tags_item, parent, false);
        view.setOnClickListener(this);
        MoreTagViewHolder holder = new MoreTagViewHolder(view);
        return holder;
    }

    public void bindHolder(MoreTagViewHolder holder, int position) {
        TagsApi.DataBean data = tags.get(position);

        // For example, label "music" with a count of 12 shows "# music #" and "12" followed by the
        // fixed suffix.
        holder.tagView.setText("# " + data.getLabel() + " #");
        holder.livingCountView.setText(String.valueOf(data.getLivingCount()) + "直播");
        holder.itemView.setTag(R.id.tag_bean, data);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MoreTagViewHolder)holder, position);
    }

    @Override
    public void onClick(View v) {
        // Responds only when the row's root view has the id R.id.itemView.
        switch (v.getId()) {
            case R.id.itemView: {
                TagsApi.DataBean data = (TagsApi.DataBean) v.getTag(R.id.tag_bean);
                TagsLivingActivity.start(context, data.getLabel(), data.get_id());
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = inflateHolder(parent, viewType);
        return  holder;
    }
}
