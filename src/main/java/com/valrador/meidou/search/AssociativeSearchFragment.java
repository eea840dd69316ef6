/*
 * Declares only a factory that attaches an empty argument Bundle; SearchActivity adds this
 * fragment hidden beside the other two.
 */
package com.valrador.meidou.search;

import android.os.Bundle;

import com.valrador.meidou.base.BaseFragment;

public class AssociativeSearchFragment extends BaseFragment {

  public static AssociativeSearchFragment newInstance() {
    AssociativeSearchFragment fragment = new AssociativeSearchFragment();
    Bundle bundle = new Bundle();
    fragment.setArguments(bundle);
    return fragment;
  }
}
