/*
 * Copies four required TextViews from a source view into a VideoAdapter.ViewHolder's fields while
 * it is being constructed, with the Finder looking each one up by id. The holder is kept in target
 * so that unbind can null those same four fields later, and unbind then drops the holder itself.
 */
package com.valrador.meidou.usercenter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valrador.meidou.R;

/**
 * Fills a VideoAdapter.ViewHolder's text fields from a source view, and nulls them again on
 * unbind.
 */
public class VideoViewHolderUnbinder<T extends VideoAdapter.ViewHolder> implements Unbinder {
  protected T target;

  protected VideoViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvName = finder.findRequiredViewAsType(source, R.id.mTvName, "field 'mTvName'", TextView.class);
    target.mTvTime = finder.findRequiredViewAsType(source, R.id.mTvTime, "field 'mTvTime'", TextView.class);
    target.mTvWatchSize = finder.findRequiredViewAsType(source, R.id.mTvWatchSize, "field 'mTvWatchSize'", TextView.class);
    target.mTvTimeDuration = finder.findRequiredViewAsType(source, R.id.mTvTimeDuration, "field 'mTvTimeDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails loudly instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvName = null;
    target.mTvTime = null;
    target.mTvWatchSize = null;
    target.mTvTimeDuration = null;

    this.target = null;
  }
}
