/*
 * Shows the complete tag list in a vertical list with swipe-to-refresh and a back button. Tags are
 * fetched once on creation and again on each refresh. operation parses the response into the tags
 * list, which MoreTagsAdapter holds by reference, and then notifies the adapter.
 * MoreTagsScrollListener and MoreTagsRefreshListener reach into this activity's package-visible
 * adapter, layoutManager and refreshLayout fields, so initViews has to set those up first.
 */
package com.valrador.meidou.discovery;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.meidou.domain.TagsApi;
import com.valrador.meidou.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MoreTagsActivity extends BaseServerActivity implements View.OnClickListener {

    private ImageView backButton;

    /**
     * Package-visible so the scroll listener can check whether a refresh is running.
     */
    SwipeRefreshLayout refreshLayout;

    private RecyclerView tagList;
    LinearLayoutManager layoutManager;

    MoreTagsAdapter adapter;
    private List<TagsApi.DataBean> tags = new ArrayList<>();
    private Gson gson = new Gson();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title window feature has to be requested before setContentView installs the
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.discovery_more_tags_activity);

        // initViews runs before requestTags so the adapter and refreshLayout exist by the time
        // operation uses them.
        initViews();
        requestTags();
    }

    private void initViews() {
        setErrorView();
        backButton = (ImageView) findViewById(R.id.mIvBack);
        backButton.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        tagList = (RecyclerView) findViewById(android.R.id.list);

        refreshLayout.setOnRefreshListener(new MoreTagsRefreshListener(this));


        layoutManager = new LinearLayoutManager(mContext);
        tagList.setLayoutManager(layoutManager);
        tagList.setItemAnimator(new DefaultItemAnimator());
        tagList.setHasFixedSize(true);
        adapter = new MoreTagsAdapter(mContext, tags);
        tagList.setAdapter(adapter);
        tagList.setOnScrollListener(new MoreTagsScrollListener(this));
    }

    final void requestTags() {
        String url = "https://api.example/api/v1/pub/tags";
        // Request code 1 is the only case operation handles.
        request(1, url, null, 0, null, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mIvBack: {
                finish();
                break;
            }
        }
    }

    @Override
    public void operation(int requestCode, String json) {
        switch (requestCode) {
            case 1:
                try {
                    JSONObject jo = new JSONObject(json);
                    // An rtn of 0 means success; any other value shows a toast and keeps the
                    // previous tags.
                    int rtn = jo.getInt("rtn");
                    switch (rtn) {
                        case 0:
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
        }
        // The indicator is stopped after success, a failed rtn or a caught exception.
        refreshLayout.setRefreshing(false);
    }
}
