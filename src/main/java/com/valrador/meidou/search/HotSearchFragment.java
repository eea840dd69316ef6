/*
 * Lists recent search keywords from SearchHistoryDao, at most eight, in a ListView whose
 * SearchHistoryAdapter also gets the DAO and the hosting SearchActivity. onCreateView builds the
 * DAO and the adapter and fills the first list. After that, SearchActivity.refreshHotHistory calls
 * loadHistory whenever the search box becomes empty, and loadHistory reads the same eight-entry
 * window again.
 */
package com.valrador.meidou.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseFragment;
import com.valrador.meidou.db.SearchHistoryDao;
import com.valrador.meidou.domain.db.SearchHistory;

import java.util.List;

public class HotSearchFragment extends BaseFragment implements OnClickListener {

  private ListView listView;
  private SearchHistoryAdapter adapter;
  SearchHistoryDao searchHistoryDao;

  public static HotSearchFragment newInstance() {
    HotSearchFragment fragment = new HotSearchFragment();
    Bundle bundle = new Bundle();
    fragment.setArguments(bundle);
    return fragment;
  }
  /**
   * Must run after onCreateView, because adapter and searchHistoryDao are created there and are
   * still null before it. The adapter is cleared, given the fresh list and then told to redraw, in
   * that order.
   */
  public void loadHistory() {
    adapter.clear();
    List<SearchHistory> all = searchHistoryDao.getAll(8);
    adapter.setHistories(all);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      default:
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View mView = inflater.inflate(R.layout.search_hot_search_fragment, container, false);
    listView = (ListView) mView.findViewById(R.id.mLv);
    searchHistoryDao = new SearchHistoryDao(getActivity());
    List<SearchHistory> all = searchHistoryDao.getAll(8);
    // The cast requires the host to be SearchActivity; any other activity throws
    // ClassCastException here.
    adapter = new SearchHistoryAdapter((SearchActivity) getActivity(), all, searchHistoryDao);
    listView.setAdapter(adapter);
    return mView;
  }

}
