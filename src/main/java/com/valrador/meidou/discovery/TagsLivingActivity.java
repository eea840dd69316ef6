/*
 * Lists the live performers for one tag. start packs the tag's label and id as the "title" and
 * "tag_id" extras. onCreate reads them back, builds the views and requests performers with the tag
 * id as a parameter, and each swipe-to-refresh repeats the request. operation parses the response
 * into livingRooms, which HotRoomAdapter holds by reference, and shows a no-data view when the
 * list comes back empty.
 */
package com.valrador.meidou.discovery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.meidou.home.UserProfile;
import com.valrador.meidou.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagsLivingActivity extends BaseServerActivity {

    private ImageView backButton;
    private TextView titleView;

    private SwipeRefreshLayout refreshLayout;

    private RecyclerView roomList;
    private LinearLayoutManager layoutManager;
    private HotRoomAdapter adapter;

    private String title;
    private String tagId;

    private List<UserProfile> livingRooms = new ArrayList<>();
    private Gson gson = new Gson();

    /**
     * Called from MoreTagsAdapter and TagsViewHolder with a tag's label and id.
     */
    public static void start(Context context, String title, String tagId){
        Intent intent = new Intent(context, TagsLivingActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("tag_id", tagId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.discovery_tags_living_activity);

        // Must run before initViews and requestRooms, which read title and tagId; called later,
        // the title would be blank and the tag parameter null.
        readIntent();
        initViews();

        requestRooms();
    }


    protected void readIntent(){
        title = getIntent().getStringExtra("title");
        tagId = getIntent().getStringExtra("tag_id");
    }

    private void initViews() {
        setErrorView();
        // The no-data view is only shown or hidden from operation.
        setNoDataView();

        backButton = (ImageView) findViewById(R.id.mIvBack);
        titleView = (TextView) findViewById(R.id.mTvTitle);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        roomList = (RecyclerView) findViewById(android.R.id.list);

        // The activity's own onClick handles the back button.
        backButton.setOnClickListener(this);
        titleView.setText(title);
        refreshLayout.setOnRefreshListener(new TagsLivingRefreshListener(this));
        layoutManager = new LinearLayoutManager(mContext);
        roomList.setLayoutManager(layoutManager);
        roomList.setItemAnimator(new DefaultItemAnimator());
        roomList.setHasFixedSize(true);
        adapter = new HotRoomAdapter(mContext, livingRooms);
        roomList.setAdapter(adapter);
    }

    /**
     * Package-visible so TagsLivingRefreshListener can call it on swipe-to-refresh.
     */
    final void requestRooms() {
        Map<String, String> params = new HashMap<>();
        // The tag id from the intent is the only parameter sent.
        params.put("tag", tagId);

        String url = "https://api.example/api/v1/user/performers";
        // Request code 2 is the only case operation handles.
        request(2, url, params, 0, null, false);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mIvBack:
                finish();
                break;
        }
    }

    @Override
    public void operation(int requestCode, String json) {
        switch (requestCode) {
            case 2: {
                try {
                    // Hidden first so the no-data view from an earlier empty result goes away when
                    // rooms arrive; the empty path below shows it again.
                    hideNoDataView();
                    JSONObject jo = new JSONObject(json);
                    JSONArray performerArr = jo.getJSONArray("data");
                    // An empty array clears the rooms and shows the no-data view. The indicator is
                    // stopped here because the return skips the call at the end.
                    if (performerArr.length() == 0) {
                        refreshLayout.setRefreshing(false);
                        livingRooms.clear();
                        adapter.notifyDataSetChanged();
                        showNoDataView();
                        return;
                    }

                    // Entries are collected in a temporary list, so livingRooms changes only after
                    // every entry parses.
                    List<UserProfile> tmpPerformerList = new ArrayList<>();

                    for (int i = 0; i < performerArr.length(); i++) {
                        JSONObject tmp = performerArr.getJSONObject(i);
                        String tmpData = tmp.getString("room");
                        // Throws if the room field is not a JSON object
                        JSONObject tmpDataObj = new JSONObject(tmpData);
                        // Logs under the fixed tag string "DiscoveryFragment" rather than this
                        // class's name.
                        Logger.logInfo("DiscoveryFragment", "room content : " + tmpData);
                        UserProfile userProfile = gson.fromJson(tmp.toString(), UserProfile.class);
                        tmpPerformerList.add(userProfile);
                    }
                    livingRooms.clear();
                    livingRooms.addAll(tmpPerformerList);
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    Toast.makeText(mContext, "获得房间列表失败！", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    Logger.logError("DiscoveryFragment", e);
                }

                break;
            }
        }
        // Runs after success or after a caught JSONException.
        refreshLayout.setRefreshing(false);
    }
}
