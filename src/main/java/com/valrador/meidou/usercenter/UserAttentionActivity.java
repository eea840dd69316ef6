/*
 * Lists the performers the logged-in user follows in a RecyclerView with pull-to-refresh, and
 * records follow toggles. On create the list is requested only if AccountManager reports a login.
 * That reply, tagged R.id.mBtnSubmit, refills performers, the same list the adapter was built
 * with, and an empty result shows the no-data view. Follow requests are tagged R.id.mTvAttention,
 * and a successful reply flips isFollowing on the row at position, so position must name the
 * requested row before the reply arrives.
 */
package com.valrador.meidou.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.meidou.domain.FollowsListApi;
import com.valrador.meidou.home.HomeActivity;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的关注
 */
public class UserAttentionActivity extends BaseServerActivity implements View.OnClickListener{

    FollowsAdapter adapter;
    private ImageView backButton;
    SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter: it is cleared and refilled in place, never replaced, so the adapter
     * always reads the current rows.
     */
    List<FollowsListApi.DataBean.PerformersBean> performers = new ArrayList<>();
    private FollowsListApi.DataBean followsData = null;
    private boolean loading = false;
    /**
     * Row the latest follow request refers to; it is read when the R.id.mTvAttention reply
     * arrives.
     */
    int position = 0;
    LinearLayoutManager layoutManager;
    private com.google.gson.Gson gson = new com.google.gson.Gson();
    private Handler handler = new AttentionHandler(this);
    private View noDataView;

    private void initViews() {
        setErrorView();
        setNoDataView();
        backButton = (ImageView) findViewById(R.id.mIvBack);
        backButton.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(android.R.id.list);
        refreshLayout.setOnRefreshListener(new AttentionRefreshListener(this));
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //提高RecyclerView的性能
        recyclerView.setHasFixedSize(true);
        // The adapter gets the same performers list object that operation refills.
        adapter = new FollowsAdapter(mContext, handler, performers);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new AttentionScrollListener(this));

    }

    /**
     * 按用户 id 请求关注接口（请求方式 1）
     */
    final void loadFollows(String performerId) {
        // Shares the R.id.mTvAttention tag with toggleFollow, so its reply goes through the same
        // case and also flips the row at position.
        request(R.id.mTvAttention, "https://service.example/api/v1/user/users/follows" + "?userId=" + performerId, null, 1);
    }

    /**
     * 页面加载时从网络获得关注信息
     */
    private void loadFollowsIfLoggedIn() {
        // Without a login no request is sent, and the list stays empty with no message.
        if (!AccountManager.isLoggedIn(mContext)) {
            return;
        }
        loadFollowList();
    }

    /**
     * 按用户 id 请求关注接口（请求方式 3）
     */
    final void toggleFollow(String userId) {
        request(R.id.mTvAttention, "https://service.example/api/v1/user/users/follows" + "?userId=" + userId, null, 3);
    }

    final void loadFollowList() {
        // The R.id.mBtnSubmit tag makes operation treat the reply as the full follow list.
        request(R.id.mBtnSubmit, "https://service.example/api/v1/user/users/follows", null, 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvBack:
                this.finish();
                break;
            case R.id.mTvNoData:
                Intent intent = new Intent(mContext, HomeActivity.class);
                // HomeActivity receives this screen's TAG under the "TAG" extra, and this screen
                // is finished so it does not stay below.
                intent.putExtra("TAG", TAG);
                startActivity(intent);
                finish();
                break;
            default:
                // Ids not handled here go on to BaseServerActivity's onClick.
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_attention);
        initViews();
        loadFollowsIfLoggedIn();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter is created in initViews during onCreate, so it is set by the time this runs.
        adapter.unregisterEventBus();
    }

    @Override
    public void operation(int requestCode, String response) {
        if (response != null) {
            switch (requestCode) {

                case R.id.mBtnSubmit:
                    try {
                        JSONObject joResponse = new JSONObject(response);
                        int rtn = joResponse.getInt("rtn");
                        if (rtn == 0) {
                            FollowsListApi apiData = gson.fromJson(response, FollowsListApi.class);
                            // Clearing and adding into the same list keeps the adapter's reference
                            // valid; setPerformers then receives that same object.
                            performers.clear();
                            performers.addAll(apiData.getData().getPerformers());
                            adapter.setPerformers(performers);
                            adapter.notifyDataSetChanged();
                            // The refresh spinner is stopped on success, on a non-zero rtn and on
                            // both kinds of parse error.
                            refreshLayout.setRefreshing(false);
                            // Only an empty list shows the no-data view.
                            if (apiData.getData().getPerformers().size()==0){
                                showNoDataView();

                            }

                        } else {
                            refreshLayout.setRefreshing(false);
                            Toast.makeText(this, "获得关注列表失败！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {

                        Logger.logInfo("fail!!!", "get follow list fail");
                        e.printStackTrace();
                        Toast.makeText(this, "获得关注列表失败！", Toast.LENGTH_SHORT).show();
                        Logger.logError(TAG, e);
                        refreshLayout.setRefreshing(false);

                    } catch (com.google.gson.JsonSyntaxException e) {
                        // Gson reports bad input with its own JsonSyntaxException, not
                        // JSONException, so it needs this separate handler.
                        e.printStackTrace();
                        Logger.logError(TAG, e);
                        Toast.makeText(this, "获得关注列表失败！", Toast.LENGTH_SHORT).show();
                        refreshLayout.setRefreshing(false);

                    }

                    break;
                case R.id.mTvAttention:
                    try {
                        JSONObject jo = new JSONObject(response);
                        int rtn = jo.getInt("rtn");
                        // A non-zero rtn leaves the row unchanged and shows no message.
                        if (rtn == 0) {
                            // The toast is chosen from the state before the flip: a row with
                            // isFollowing true shows 已取消关注 and then becomes false.
                            if (performers.get(position).isIsFollowing()) {
                                Toast.makeText(this, "已取消关注！", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(this, "关注成功！", Toast.LENGTH_SHORT).show();
                            }
                            performers.get(position).setIsFollowing(!performers.get(position).isIsFollowing());
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a parse error the row is not flipped, and the message again follows
                        // its current state.
                        if (performers.get(position).isIsFollowing()) {
                            Toast.makeText(this, "取消关注失败！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, "关注失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    }
    @Override
    protected void setNoDataView() {
        super.setNoDataView();
        // The null check keeps this override working on layouts that have no mTvNoData view.
        noDataView = findViewById(R.id.mTvNoData);
        if(noDataView != null){
            noDataView.setOnClickListener(this);
        }
    }
}
