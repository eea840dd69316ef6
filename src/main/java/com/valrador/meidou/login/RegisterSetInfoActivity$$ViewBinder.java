/*
 * Hands each bind call a new RegisterSetInfoBinding, which fills the activity's view fields and is
 * returned so they can be cleared later.
 */
package com.valrador.meidou.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class RegisterSetInfoActivity$$ViewBinder<T extends RegisterSetInfoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new RegisterSetInfoBinding<>(target, finder, source);
  }
}
