/*
 * Hosts the discovery tab: it sets up a vertical list backed by DiscoveryAdapter, then fetches hot
 * tags and live performers when the view is created and again on each swipe-to-refresh. Both
 * requests report back through operation, which switches on the request code given to request (1
 * for tags, 2 for performers). It parses the JSON and refills the tags and livingRooms lists
 * before notifying the adapter. Those lists are the same objects the adapters read, so replacing
 * them with new lists would leave the adapters showing the old ones. Failures show a toast and
 * keep the previous contents, and the handled outcomes also stop the refresh indicator.
 */
package com.valrador.meidou.discovery;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerFragment;
import com.valrador.meidou.domain.TagsApi;
import com.valrador.meidou.home.UserProfile;
import com.valrador.meidou.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab 发现的Fragment
 */
public class DiscoveryFragment extends BaseServerFragment {
    public static final String TAG = DiscoveryFragment.class.getSimpleName();

    private RecyclerView roomList;
    private LinearLayoutManager layoutManager;
    private DiscoveryAdapter adapter;

    /**
     * Shared by reference with DiscoveryAdapter, and livingRooms also with the nested
     * LivingRoomAdapter, so they are only ever cleared and refilled.
     */
    private List<TagsApi.DataBean> tags = new ArrayList<>();
    private List<UserProfile> livingRooms = new ArrayList<>();

    private Gson gson = new Gson();

    private SwipeRefreshLayout refreshLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Arguments are set to an empty Bundle; nothing in this class reads them back.
     */
    public static DiscoveryFragment newInstance() {
        DiscoveryFragment fragment = new DiscoveryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discovery_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        // Both requests go out back to back and are answered separately in operation, so the tag
        // row and the room rows fill in independently.
        requestTags();
        requestPerformers();

    }

    private void initViews(View view) {
        setErrorView();
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        roomList = (RecyclerView) view.findViewById(android.R.id.list);

        refreshLayout.setOnRefreshListener(new DiscoveryRefreshListener(this));

        layoutManager = new LinearLayoutManager(mContext);
        roomList.setLayoutManager(layoutManager);
        roomList.setItemAnimator(new DefaultItemAnimator());
        roomList.setHasFixedSize(true);
        // The adapter keeps these two list references, which is why operation works on the same
        // list objects.
        adapter = new DiscoveryAdapter(mContext, tags, livingRooms);
        roomList.setAdapter(adapter);
    }

    final void requestTags() {
        String url = "https://api.example/api/v1/pub/tags";
        // Request code 1 selects the tags branch in operation.
        request(1, url, null, 0, null, false);
    }

    final void requestPerformers(){
        String url = "https://api.example/api/v1/user/performers?live=1";
        // Request code 2 selects the performers branch in operation.
        request(2, url, null, 0, null, false);
    }

    @Override
    public void operation(int requestCode, String json) {
        switch (requestCode) {
            case 1:
                try {
                    JSONObject jo = new JSONObject(json);
                    // An rtn of 0 is the only success case here; any other value shows a toast and
                    // leaves the current tags untouched.
                    int rtn = jo.getInt("rtn");
                    switch (rtn) {
                        case 0:
                            // Gson parses the whole response into TagsApi, and its data list is
                            // copied into the shared tags list.
                            TagsApi tagsApi = gson.fromJson(json, TagsApi.class);
                            tags.clear();
                            tags.addAll(tagsApi.getData());
                            adapter.notifyDataSetChanged();
                            break;
                        default:
                            Toast.makeText(mContext, "获得热门标签失败！", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logError(TAG, e);
                    Toast.makeText(mContext, "获得热门标签失败！", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2: {
                try {
                    JSONObject jo = new JSONObject(json);
                    // This branch does not check rtn; a missing data array throws JSONException
                    // and is handled by the catch below.
                    JSONArray performerArr = jo.getJSONArray("data");
                    // An empty array clears the rooms, so getItemCount drops to 1 or 0 and the
                    // grid row disappears. The indicator is stopped here because the return skips
                    // the call at the end.
                    if (performerArr.length() == 0) {
                        Toast.makeText(getActivity(), "暂无直播！", Toast.LENGTH_SHORT).show();
                        refreshLayout.setRefreshing(false);
                        livingRooms.clear();
                        adapter.notifyDataSetChanged();
                        return;
                    }

                    // Entries are collected in a temporary list, so livingRooms is replaced only
                    // after every entry parses; one bad entry leaves the old rooms showing.
                    List<UserProfile> tmpPerformerList = new ArrayList<>();

                    for (int i = 0; i < performerArr.length(); i++) {
                        JSONObject tmp = performerArr.getJSONObject(i);
                        String tmpData = tmp.getString("room");
                        // Throws if the room field is not a JSON object
                        JSONObject tmpDataObj = new JSONObject(tmpData);
                        Logger.logInfo(TAG, "room content : " + tmpData);
                        // Gson maps the whole performer object, room included, onto a UserProfile.
                        UserProfile userProfile = gson.fromJson(tmp.toString(), UserProfile.class);
                        tmpPerformerList.add(userProfile);
                    }
                    livingRooms.clear();
                    livingRooms.addAll(tmpPerformerList);
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "获得房间列表失败！", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    Logger.logError(TAG, e);
                }

                break;
            }
        }
        // Reached after either branch completes or its JSONException is caught, and also for any
        // other request code.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void operationError(int requestCode, String errorJson) {
        // The base class handles the error first; then the refresh indicator and any progress
        // dialog are cleared.
        super.operationError(requestCode, errorJson);
        refreshLayout.setRefreshing(false);
        dismissProgressDialog();
    }
}
