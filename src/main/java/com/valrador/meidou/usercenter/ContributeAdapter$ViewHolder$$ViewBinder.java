/*
 * Butter Knife binder for the contribute list's view holder; bind passes target, finder and source
 * into a new ContributeViewHolderUnbinder and returns it.
 */
package com.valrador.meidou.usercenter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ContributeAdapter$ViewHolder$$ViewBinder<T extends ContributeAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ContributeViewHolderUnbinder<>(target, finder, source);
  }
}
