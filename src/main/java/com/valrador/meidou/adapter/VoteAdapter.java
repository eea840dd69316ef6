package com.valrador.meidou.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrador.meidou.R;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.domain.plugin.VoteBean;
import com.valrador.meidou.domain.plugin.VoteViewHolder;
import com.valrador.meidou.utils.SharedPrefsHelper;

import java.util.List;

/**
 * The options of a vote. Each row shows the person, the votes counted and a bar of its share; the
 * leading option glows. The vote buttons are off once the viewer's votes for the session are used
 * up (key "<sid>" in the plugin prefs file), and an option voted for reads "已投" (key
 * "<sid><position>").
 */
public class VoteAdapter extends RecyclerView.Adapter<VoteViewHolder> {

    private static final String PLUGIN_FILE = "com.valrador.meidou.plugin.filesp";
    private final Context mContext;
    private final List<VoteBean.DataBean.ItemsBean> mData;
    private VoteItemClickListener mListener;
    private float mTotalCount;
    private int mMaxCount;
    private String mSessionId = "";

    /**
     * The list is kept by reference; refill it, call updateCounts, then notifyDataSetChanged.
     */
    public VoteAdapter(Context context, List<VoteBean.DataBean.ItemsBean> data) {
        mContext = context;
        mData = data;
    }

    public void setItemClickListener(VoteItemClickListener listener) {
        mListener = listener;
    }

    /**
     * total is the sum of all counts, max the highest count, sid the session the prefs keys use.
     */
    public void updateCounts(float total, int max, String sid) {
        mTotalCount = total;
        mMaxCount = max;
        mSessionId = sid;
    }

    @Override
    public VoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_vote_item, parent, false);
        return new VoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VoteViewHolder holder, final int position) {
        VoteBean.DataBean.ItemsBean item = mData.get(position);
        holder.getNickName().setText(item.getNickName());
        holder.getCountText().setText(String.valueOf(item.getCount()));
        ImageLoader.getInstance().displayImage(item.getAvatarUrl(), holder.getAvatar(), MeidouApp.getInstance().avatarOptions);
        // The bar's width follows the option's share of all votes.
        float share = mTotalCount > 0 ? item.getCount() / mTotalCount : 0f;
        holder.getCountImg().setScaleX(share);
        holder.getHunagGuangImg().setVisibility(mMaxCount > 0 && item.getCount() == mMaxCount ? View.VISIBLE : View.INVISIBLE);

        boolean usedUp = SharedPrefsHelper.getPrefs(PLUGIN_FILE).getBoolean(mSessionId, false);
        boolean voted = SharedPrefsHelper.getPrefs(PLUGIN_FILE).getBoolean(mSessionId + position, false);
        holder.getVoteBtn().setText(voted ? "已投" : "投票");
        holder.getVoteBtn().setEnabled(!usedUp);
        holder.getVoteBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
