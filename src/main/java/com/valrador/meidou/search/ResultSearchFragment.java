package com.valrador.meidou.search;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerFragment;
import com.valrador.meidou.domain.SearchUserApi;
import com.valrador.meidou.domain.SearchUserApi.DataBean;
import com.valrador.meidou.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shows performer search results with pull-to-refresh and paging. Each response comes back through
 * operation(requestCode, response, extra), where requestCode is the view id passed to request.
 */
public class ResultSearchFragment extends BaseServerFragment {


	SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	LinearLayoutManager layoutManager;
	private TextView noDataView;


	String keyword;
	ResultSearchAdapter adapter;
	private List<DataBean> beans = new ArrayList<DataBean>();
	private Gson gson = new Gson();
	private String nextUrl;
	private boolean loadingMore = false;
	private Map<DataBean, Boolean> followTargets = new HashMap<DataBean, Boolean>();

	public static ResultSearchFragment newInstance() {
		ResultSearchFragment fragment = new ResultSearchFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}
	/**
	 * Runs from onViewCreated; search and loadMore use noDataView, so calling them before this
	 * runs throws a NullPointerException.
	 */
	private void initViews(View mView) {
		setErrorView();
		noDataView=(TextView) mView.findViewById(R.id.mTvNoRequestData);
		refreshLayout=(SwipeRefreshLayout) mView.findViewById(R.id.mSwipeRefreshLayout);
		recyclerView=(RecyclerView) mView.findViewById(android.R.id.list);
		refreshLayout.setOnRefreshListener(new ResultRefreshListener(this));
		layoutManager = new LinearLayoutManager(mContext);
		recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
		// The adapter shares the beans list, so changing beans and then calling
		// notifyDataSetChanged is how rows update.
		adapter = new ResultSearchAdapter((SearchActivity) getActivity(), beans);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new ResultScrollListener(this));
	}
	public void followUser(DataBean clickedBean) {
		// Same URL as unfollowUser; only the fourth argument differs (1 here, 3 there). The bean
		// goes along as extra so the response can set its flag.
		followTargets.put(clickedBean, true);
		request(R.id.mTvAttention, "https://api.example/api/v1/user/users/follows?userId="+clickedBean.getUserId(),null,1,clickedBean,true);
	}
	public void search(String keyword){
		// A fresh search clears loadingMore so its response replaces beans instead of being
		// appended.
		loadingMore=false;
		noDataView.setVisibility(View.GONE);
		this.keyword = keyword;
		Map<String,String> map=new HashMap<String, String>();
		map.put("q", this.keyword);
		request(R.id.mEtSearch, "https://api.example/api/v1/user/performers/search",map,0);
	}
	public void loadMore(){
		// An empty nextUrl means there are no more pages. Otherwise it is a path appended to the
		// host, and it already carries the query, so the map is empty.
		// A page already on its way is not asked for again.
		if(!TextUtils.isEmpty(nextUrl)&&!loadingMore){
			loadingMore=true;
			noDataView.setVisibility(View.GONE);
			HashMap<String, String> map = new HashMap<String, String>();
			request(R.id.mEtSearch, "https://api.example"+nextUrl, map, 0);
		}
	}

	public void unfollowUser(DataBean clickedBean) {
		followTargets.put(clickedBean, false);
		request(R.id.mTvAttention, "https://api.example/api/v1/user/users/follows?userId="+clickedBean.getUserId(),null,3,clickedBean,true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView=inflater.inflate(R.layout.search_result_search_fragment, container,false);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter registers itself on EventBus in its constructor; unregistering here keeps
        // the bus from holding it after the fragment is gone.
        adapter.unregisterBus();
        adapter = null;
    }

	@Override
	public void operation(int requestCode, String response) {
	}
	@Override
	public void operation(int requestCode, String response,Object extra) {
		switch (requestCode) {
		case R.id.mEtSearch:
			try {
				if (response != null) {
					JSONObject respJo = new JSONObject(response);
					int rtn = respJo.getInt("rtn");
					String next=respJo.optString("next");
					// Updated from every response before rtn is checked. optString returns "" when
					// "next" is missing, and that stops loadMore.
					nextUrl=next;
					switch (rtn) {
					case 0:
						String data=respJo.getString("data");
						// An empty data array clears the list and shows the no-data view; an empty
						// next page keeps the rows already loaded.
						if(TextUtils.isEmpty(data)||data.equals("[]")){
							if(!loadingMore){
								beans.clear();
								adapter.notifyDataSetChanged();
								noDataView.setVisibility(View.VISIBLE);
							}
							break;
						}
						SearchUserApi api=gson.fromJson(response, SearchUserApi.class);
						List<DataBean> data2 = api.getData();
						if(data2.size()==0){
							noDataView.setVisibility(View.VISIBLE);
						}
						// A load-more page is appended; a new search or a refresh replaces the
						// list.
						if(!loadingMore){							
							beans.clear();
						}
						beans.addAll(data2);
						adapter.notifyDataSetChanged();
						break;
					default:
						showToast("搜索失败!");
						break;
					}
				} else {
					showToast("搜索失败!!");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.logError(TAG, e);
				showToast("搜索失败!!!");
			}
			// This sits outside the try, so the refresh spinner stops and the next page may be
			// asked for on every outcome, including exceptions.
			loadingMore=false;
			refreshLayout.setRefreshing(false);
			break;
		case R.id.mTvAttention:
			try {
				if (response != null) {
					JSONObject respJo = new JSONObject(response);
					int rtn = respJo.getInt("rtn");
					switch (rtn) {
					case 0:
						DataBean dataBean=(DataBean) extra;
						// The flag follows the latest request sent for this bean; without one it is
						// inverted from its current value.
						Boolean follow = followTargets.get(dataBean);
						if (follow != null ? !follow : dataBean.isIsFollowing()) {
							// 取消关注成功
							dataBean.setIsFollowing(false);
						} else {
							// 关注成功
							dataBean.setIsFollowing(true);
						}
						adapter.notifyDataSetChanged();
						break;
					default:
						showToast("关注失败!");
						break;
					}
				} else {
					showToast("关注失败!!");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.logError(TAG, e);
				showToast("关注失败!!!");
			}
			break;
		default:
			break;
		}
	}
}
