/*
 * Shows the hot live-room list. On every start it loads the first page of performers and the
 * banner sliders, and it appends further pages through the server's next link. Responses arrive in
 * operation, keyed by request code (4096 sliders, 4097 first page, 4098 next page). There they are
 * parsed into the items and banners lists that HotAdapter holds by reference, and the adapter is
 * then notified. For these three codes, successful, empty, null and failed responses all stop the
 * swipe-refresh spinner.
 */
package com.valrador.meidou.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerFragment;
import com.valrador.meidou.domain.BannerListApi;
import com.valrador.meidou.domain.Tag;
import com.valrador.meidou.utils.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热门的fragment
 */
public class HotFragment extends BaseServerFragment {
	private String tag = HotFragment.class.getSimpleName();
	HotAdapter adapter;
	LinearLayoutManager layoutManager;
	SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;

	/**
	 * Owned here and shared with HotAdapter; operation changes it and then notifies the adapter.
	 */
	List<UserProfile> items = new ArrayList<UserProfile>();

	/**
	 * Relative path of the next page, taken from the last list response and appended to the server
	 * host by loadNextPage.
	 */
	private String nextPageUrl;
	/**
	 * Shared with HotAdapter, which refills it in place through setBanners.
	 */
	private List<BannerListApi.Banner> banners = new ArrayList<BannerListApi.Banner>();

	private Gson gson = new Gson();

	/**
	 * This is a static method to create an instance of HotFragment.
	 * */
	public static HotFragment newInstance() {

		// Supply inputs as an argument.
		Bundle args = new Bundle();

		HotFragment fragment = new HotFragment();
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Runs from onViewCreated, before onStart's loads, because operation uses refreshLayout and
	 * adapter. The swipe gesture goes to HotFragmentRefreshListener and scrolling to
	 * LoadMoreScrollListener, both given this fragment.
	 */
	private void initViews(View rootView) {
		setErrorView();

		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.mSwipeRefreshLayout);
		recyclerView = (RecyclerView) rootView.findViewById(android.R.id.list);
		refreshLayout.setOnRefreshListener(new HotFragmentRefreshListener(this));
		layoutManager = new LinearLayoutManager(mContext);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setHasFixedSize(true);
		adapter = new HotAdapter(mContext, items, banners);
		recyclerView.setAdapter(adapter);
		recyclerView.setOnScrollListener(new LoadMoreScrollListener(this));
	}

	/**
	 * Code 4097 marks a first-page load, whose response clears items before appending.
	 */
	final void loadPerformers() {
		request(4097, "https://live-server.example/api/v1/user/performers?live=1", null, 0,
				null, false);
	}

	/**
	 * Does nothing until a response has supplied a non-empty next link, and again after a page
	 * that carried none.
	 */
	final void loadNextPage() {
		if (!TextUtils.isEmpty(nextPageUrl)) {
			request(4098, "https://live-server.example"
					+ nextPageUrl, null, 0, null, false);

		}
	}

	/**
	 * Banner sliders use code 4096, which is handled apart from the list pages.
	 */
	final void loadSliders() {
		request(4096, "https://live-server.example/api/v1/pub/sliders", null, 0, null,
				false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.home_hot_fragment, container, false);
	}

	public void onDestroyView() {
		super.onDestroyView();
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs after onViewCreated on first display and again on every return to the screen. A
		// repeated first-page load replaces the list, since 4097 clears items.
		loadPerformers();
		loadSliders();
		// to load sliders for hot banners
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	@Override
	public void operation(int what, String content) {

		// A null body leaves both lists as they are and only stops the spinner.
		if (content == null) {
			refreshLayout.setRefreshing(false);
			return;
		}

		switch (what) {
		case 4097:
			items.clear();
			// falls through: the first page is parsed like a next page
		case 4098:
			// Only bodies ending in '}' are parsed. Any other body still notifies the adapter and
			// stops the spinner, so a 4097 reply of that kind leaves the list empty.
			if (content.endsWith("}")) {
				try {

					JSONObject room = new JSONObject(content);

					JSONArray arrays = room.getJSONArray("data");

					// Read before the empty check, so even an empty page updates the stored next
					// link.
					nextPageUrl = room.optString("next");
					// An empty first page leaves the list empty (4097 cleared it); an empty next
					// page keeps the rows already shown.
					if (arrays.length() == 0) {
						Toast.makeText(getActivity(), "暂无直播！",
								Toast.LENGTH_SHORT).show();
						refreshLayout.setRefreshing(false);
						adapter.notifyDataSetChanged();
						return;
					}

					// Rows are collected separately and appended only after every entry parses, so
					// one bad entry drops the whole page rather than part of it.
					List<UserProfile> models = new ArrayList<UserProfile>();
					for (int i = 0; i < arrays.length(); i++) {
						JSONObject json = arrays.getJSONObject(i);
						// Each entry's room object is parsed again to read its tags through
						// TagListToken's type. Gson then maps the whole entry, room included, into
						// a UserProfile.
						String tags = json.getString("room");
						JSONObject jsonObject = new JSONObject(tags);
						String tagArray = jsonObject.getString("tags");
						Type type = new TagListToken(this).getType();
						List<Tag> tagList = gson.fromJson(tagArray, type);
						// 解析json 返回list
						Logger.logInfo(tag, "room content : " + tags);
						UserProfile item = gson
								.fromJson(json.toString(), UserProfile.class);
						models.add(item);
					}
					items.addAll(models);
				} catch (Exception e) {
					Toast.makeText(getActivity(), "获得房间列表失败！",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
					Logger.logError(tag, e);
				}
			}
			adapter.notifyDataSetChanged();
			refreshLayout.setRefreshing(false);

			break;

		// Banners change only when rtn is 0, and any other rtn keeps the current ones. Gaining or
		// losing all banners shifts every room row by one position.
		case 4096:
			try {
				JSONObject jsonRoot = new JSONObject(content);
				int rtn = jsonRoot.getInt("rtn");
				switch (rtn) {
				case 0:
					BannerListApi bannerList = gson.fromJson(content,
							BannerListApi.class);
					adapter.setBanners(bannerList.getData());
					adapter.notifyDataSetChanged();
					break;
				default:
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "获得Banner失败！",
						Toast.LENGTH_SHORT).show();
				Logger.logError(tag, e);
			}
			refreshLayout.setRefreshing(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void operationError(int what, String errorString) {
		super.operationError(what, errorString);
		refreshLayout.setRefreshing(false);
		dismissProgressDialog();
	}

}
