/*
 * Shows a ranking of contributors in a RecyclerView, one row per contribution entry.
 * onCreateViewHolder inflates contribute_item, makes the adapter the row's click listener and
 * wraps the row in a ViewHolder whose views Butter Knife binds. onBindViewHolder fills a row from
 * the entry at that position: rank number, avatar loaded through ImageLoader, nickname, gender
 * icon, level badge and points sent. The constructor keeps the caller's list by reference, so a
 * caller that changes the list must call a notify method afterwards.
 */
package com.valrador.meidou.usercenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrador.meidou.R;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.domain.ContributeApi;

import java.util.List;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.ButterKnife;
import de.hdodenhof.circleimageview.CircleImageView;

public class ContributeAdapter extends RecyclerView.Adapter
implements View.OnClickListener {

    /**
     * The same list object the owner passes in; its size drives getItemCount and position indexes
     * it directly.
     */
    private List<ContributeApi.DataBean> items;
    private Context context;
    private LayoutInflater inflater;

    public ContributeAdapter(Context context, List<ContributeApi.DataBean> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder.
        bindItemViewHolder((ViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View inflateView = inflater.inflate(R.layout.contribute_item, parent, false);
        // Every row gets this adapter as its click listener.
        inflateView.setOnClickListener(this);
        return new ViewHolder(this, inflateView);
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        ContributeApi.DataBean item = items.get(position);
        // Rank is shown 1-based: position 0 shows "1", position 9 shows "10".
        String seq = String.valueOf(position + 1);
        holder.mTvSeq.setText(seq);
        ImageLoader.getInstance().displayImage(item.getUser().getAvatarUrl(), holder.mIvPortrait, MeidouApp.getInstance().displayOptions);
        holder.mTvNickname.setText(item.getUser().getNickName());
        // This user bean also drives the gender icon and the level badge. Its level must be a
        // valid index into MeidouApp.levelDrawables.
        ContributeApi.DataBean.UserBean userBean = item.getUser();
        // Only the exact string "male" gets the boy icon; any other value, "female" included, gets
        // the girl icon.
        if (userBean.getGender().equals("male")) {
            holder.mIvGender.setImageResource(R.drawable.ic_boy);
        } else {
            holder.mIvGender.setImageResource(R.drawable.ic_girl);
        }
        // level badge drawable, looked up by the user's level
        holder.mTvLevel.setBackground(context.getResources().getDrawable(MeidouApp.levelDrawables[userBean.getLevel()]));
        // Points sent are followed by a space and the unit, so 120 shows as "120 豆".
        holder.mTvContributeNum.setText(item.getPointSent() + " 豆");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

        }
    }

    /**
     * The six view fields are filled by ButterKnife.bind in the constructor, so they are usable as
     * soon as the holder exists.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.mTvSeq) TextView mTvSeq;
            @BindView(R.id.mIvPortrait) CircleImageView mIvPortrait;
            @BindView(R.id.mTvNickname) TextView mTvNickname;
            @BindView(R.id.mTvLevel) TextView mTvLevel;
            @BindView(R.id.mIvGender) ImageView mIvGender;
            @BindView(R.id.mTvContributeNum) TextView mTvContributeNum;
            final ContributeAdapter adapter;

            public ViewHolder(ContributeAdapter adapter, View itemView) {
                super(itemView);
                this.adapter = adapter;
                ButterKnife.bind(this, itemView);
            }
        }
}
