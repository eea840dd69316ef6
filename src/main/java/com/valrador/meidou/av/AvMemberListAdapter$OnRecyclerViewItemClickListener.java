package com.valrador.meidou.av;

import android.view.View;

import com.valrador.meidou.domain.MemberApi;

/**
 * Receives the tapped item view and the member bound to it.
 */
public abstract interface AvMemberListAdapter$OnRecyclerViewItemClickListener
{
  public abstract void onItemClick(View view, MemberApi member);
}
