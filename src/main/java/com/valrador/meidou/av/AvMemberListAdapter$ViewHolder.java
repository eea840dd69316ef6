package com.valrador.meidou.av;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrador.meidou.R;

public class AvMemberListAdapter$ViewHolder extends RecyclerView.ViewHolder
{
  final AvMemberListAdapter adapter;
  private ImageView mAvatarView;
  private ImageView mverifyStatusView;
  private View view;

  public AvMemberListAdapter$ViewHolder(AvMemberListAdapter adapter, View view)
  {
    super(view);
    this.adapter = adapter;
    this.view = view;
    // The lookups happen once here, so binding never calls findViewById.
    this.mAvatarView = ((ImageView)view.findViewById(R.id.avatar));
    this.mverifyStatusView = ((ImageView)view.findViewById(R.id.verify_status));
  }

  public void setAvatar(String url)
  {
    // Uses the adapter's shared display options, so every avatar loads the same way.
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
      // 0 is View.VISIBLE. 8 is View.GONE, which also frees the badge's layout space.
      this.mverifyStatusView.setVisibility(0);
      return;
    }
    this.mverifyStatusView.setVisibility(8);
  }
}
