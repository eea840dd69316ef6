/*
 * Implements ButterKnife's ViewBinder for VideoAdapter.ViewHolder by handing target, finder and
 * source to a new VideoViewHolderUnbinder, which is returned as the Unbinder.
 */
package com.valrador.meidou.usercenter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class VideoAdapter$ViewHolder$$ViewBinder<T extends VideoAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new VideoViewHolderUnbinder<>(target, finder, source);
    }
}
