/*
 * Binds and releases the view fields of a ContributeAdapter.ViewHolder in ButterKnife's style. The
 * constructor looks up six required views in source by id and assigns them to the holder. unbind
 * nulls those same fields and drops the target, so it may run only once per instance.
 */
package com.valrador.meidou.usercenter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valrador.meidou.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ContributeViewHolderUnbinder<T extends ContributeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  protected ContributeViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is absent or its view has another type, and the
    // quoted field name is what its error reports.
    target.mTvSeq = finder.findRequiredViewAsType(source, R.id.mTvSeq, "field 'mTvSeq'", TextView.class);
    target.mIvPortrait = finder.findRequiredViewAsType(source, R.id.mIvPortrait, "field 'mIvPortrait'", CircleImageView.class);
    target.mTvNickname = finder.findRequiredViewAsType(source, R.id.mTvNickname, "field 'mTvNickname'", TextView.class);
    target.mIvGender = finder.findRequiredViewAsType(source, R.id.mIvGender, "field 'mIvGender'", ImageView.class);
    target.mTvLevel = finder.findRequiredViewAsType(source, R.id.mTvLevel, "field 'mTvLevel'", TextView.class);
    target.mTvContributeNum = finder.findRequiredViewAsType(source, R.id.mTvContributeNum, "field 'mTvContributeNum'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvSeq = null;
    target.mIvPortrait = null;
    target.mTvNickname = null;
    target.mIvGender = null;
    target.mTvLevel = null;
    target.mTvContributeNum = null;

    // Clearing target last marks the bindings as released, so any later unbind call throws.
    this.target = null;
  }
}
