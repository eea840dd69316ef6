/*
 * Binds a list of MemberApi records to RecyclerView rows that show an avatar and a verification
 * badge, and reports row taps to one registered listener. onCreateViewHolder inflates each row and
 * makes the adapter itself the click handler. onBindViewHolder loads the avatar through the shared
 * ImageLoader, shows the badge for any nonzero verified mode, and stores the member as the row
 * view's tag. onClick reads that tag back to hand the member to the listener. The list is kept by
 * reference, so changes the caller makes to it show up in getItemCount and binding.
 */
package com.valrador.meidou.av;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valrador.meidou.R;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.domain.MemberApi;

import java.util.List;
import android.widget.ImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AvMemberListAdapter extends RecyclerView.Adapter<AvMemberListAdapter.ViewHolder>
  implements View.OnClickListener
{
  private static final String TAG = "AvMemberListAdapter";
  private final Context mContext;
  private int mCurrentItemId = 0;
  private final List<MemberApi> mItems;
  OnRecyclerViewItemClickListener mOnItemClickListener;
  DisplayImageOptions mOptions;
  RecyclerView mRecyclerView;

  public AvMemberListAdapter(Context context, RecyclerView recyclerView, List<MemberApi> items)
  {
    this.mContext = context;
    this.mItems = items;
    this.mRecyclerView = recyclerView;
    // The options are read once here, so if the application's displayOptions field is reassigned
    // later, this adapter does not see the new value.
    this.mOptions = MeidouApp.getInstance().displayOptions;
  }

  public int getItemCount()
  {
    return this.mItems.size();
  }

  public void onBindViewHolder(ViewHolder holder, int position)
  {
    MemberApi member = (MemberApi)this.mItems.get(position);
    Log.e("AvMemberListAdapter", ""+member.getAvatarUrl());
    holder.setAvatar(member.getAvatarUrl());
    // Only verified mode 0 hides the badge; any other value, negatives included, shows it.
    if (member.getVerifiedMode() == 0)
      holder.setVerifyStatus(false);
    else
      holder.setVerifyStatus(true);
    // onClick reads this tag back, so it has to be set on every bind; otherwise a recycled row
    // would report the member it showed before.
    holder.setTag(member);
  }

  public void onClick(View view)
  {
    // Taps are dropped when no listener is set. The cast relies on the tag being a MemberApi,
    // which onBindViewHolder ensures for every bound row.
    if (this.mOnItemClickListener != null)
      this.mOnItemClickListener.onItemClick(view, (MemberApi)view.getTag());
  }

  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.av_member_item, parent, false);
    // One adapter instance handles clicks for every row; which member was tapped comes from the
    // view's tag, not from the holder's position.
    view.setOnClickListener(this);
    return new ViewHolder(this, view);
  }

  public void setOnItemClickListener(OnRecyclerViewItemClickListener listener)
  {
    this.mOnItemClickListener = listener;
  }

  public abstract interface OnRecyclerViewItemClickListener
  {
    public abstract void onItemClick(View view, MemberApi member);
  }

  public static class ViewHolder extends RecyclerView.ViewHolder
  {
    final AvMemberListAdapter adapter;
    private ImageView mAvatarView;
    private ImageView mverifyStatusView;
    private View view;

    /**
     * The avatar and badge views are looked up once per holder, so each bind skips findViewById.
     */
    public ViewHolder(AvMemberListAdapter adapter, View view)
    {
      super(view);
      this.adapter = adapter;
      this.view = view;
      this.mAvatarView = ((ImageView)view.findViewById(R.id.avatar));
      this.mverifyStatusView = ((ImageView)view.findViewById(R.id.verify_status));
    }

    public void setAvatar(String url)
    {
      // Uses the options held by the owning adapter, which is why the holder keeps a reference to
      // it.
      ImageLoader.getInstance().displayImage(url, this.mAvatarView, this.adapter.mOptions);
    }

    public void setTag(Object tag)
    {
      this.view.setTag(tag);
    }

    public void setVerifyStatus(boolean verified)
    {
      if (verified)
      {
        this.mverifyStatusView.setVisibility(View.VISIBLE);
        return;
      }
      // GONE, unlike INVISIBLE, also frees the badge's layout space.
      this.mverifyStatusView.setVisibility(View.GONE);
    }
  }
}
