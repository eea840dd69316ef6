/*
 * Shows one performer ranking as a RecyclerView list loaded from the server, with the ranking
 * chosen by the RankType in the fragment arguments, and reloads it on swipe or on a selection
 * event from EventBus. onViewCreated reads the type, builds the views and adapter, then starts the
 * first load. Replies come back through operation(), keyed by the request id, which replaces the
 * contents of mData in place and notifies the adapter. Row actions reach the fragment as Handler
 * messages, which send follow or unfollow requests and record their direction in followTargets so
 * the reply can be read the right way. The two header links broadcast page indexes, and
 * RanklistPagerFragment listens for one of those broadcasts.
 */
package com.valrador.meidou.ranklist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerFragment;
import com.valrador.meidou.domain.RanklistItem;
import com.valrador.meidou.domain.RanklistItem.DataBean;
import com.valrador.meidou.event.NamedFlagPair;
import com.valrador.meidou.login.LoginActivity;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.RankType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class RanklistFragment extends BaseServerFragment {
    private String TAG = "HotFragment";
    private RecyclerView mPullList;
    LinearLayoutManager mLayoutManager;
    TextView tvRankTitle;
    RankType mType;
    /**
     * The same list object is handed to every adapter this fragment builds, so replies change its
     * contents with clear and addAll and never assign a new list.
     */
    List<DataBean> mData = new ArrayList<>();
    /**
     * Direction of the latest follow request per row: true for follow, false for unfollow. Entries
     * are written before each request and read in operation() to decide which state the reply
     * moves the row from.
     */
    private Map<DataBean, Boolean> followTargets = new HashMap<>();
    RanklistAdatper mAdapter;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView tv_rank_bottom;
    private TextView tv_rank_top;
    private DataBean mSelectedItem = null;
    /**
     * Row position taken from arg1 of the latest follow or unfollow message.
     */
    int mFollowIndex = 0;


    private void follow(String userId) {
        String url = "https://server.example/api/v1/user/users/follows?userId=" +
                userId;
        request(R.id.follow, url, null, 1);
    }


    private void unfollow(String userId) {
        String url = "https://server.example/api/v1/user/users/follows?userId=" +
                userId;
        request(R.id.follow, url, null, 3);
    }

    /**
     * Does nothing while mType is null. The reply arrives in operation() under R.id.mBtnSubmit,
     * the case that fills the list.
     */
    final void getRankList() {
        if (mType != null) {
            String url = getRankListUrl(mType);
            request(R.id.mBtnSubmit, url, null, 0);
        }
    }

    /**
     * Picks the sort parameter for the type and, as a side effect, sets the title text, so
     * tvRankTitle must already be bound. For example, WEEK_RICH gives
     * .../performers?sortBy=weeklyGiftCount with the weekly title. NEW sets no title and keeps
     * whatever text the view already has.
     */
    private String getRankListUrl(RankType type) {
        String urlParam = null;
        switch (type) {
            case STAR:
                urlParam = "?sortBy=attendance";
                tvRankTitle.setText("总榜");
                break;
            case WEEK_STAR:
                urlParam = "?sortBy=weeklyAttendance";
                tvRankTitle.setText("周榜");
                break;
            case RICH:
                urlParam = "?sortBy=giftCount";
                tvRankTitle.setText("总榜");
                break;
            case WEEK_RICH:
                urlParam = "?sortBy=weeklyGiftCount";
                tvRankTitle.setText("周榜");
                break;
            case NEW:
                urlParam = "?sortBy=register";
                break;
            default:
                break;
        }
        String url = "https://server.example/api/v1/user/performers" + urlParam;
        return url;
    }

    /**
     * Starts a reload and then binds an adapter. It builds a new one if onDestroy has cleared it;
     * otherwise it notifies the existing one and sets it again. The list shows its old rows until
     * the reply replaces them.
     */
    private void initData() {
        getRankList();
        if (mAdapter == null) {
            mAdapter = new RanklistAdatper(getActivity(), mType, mHandler, mData);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        mPullList.setAdapter(mAdapter);
    }

    /**
     * Binds the views and chooses which header links show: WEEK_STAR shows only the bottom one,
     * RICH only the top one, and every other type shows both. This must run after mType is read
     * and before any list request, since both the visibility choice and getRankListUrl use these
     * fields.
     */
    private void initView(View view) {
        setErrorView();
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        mPullList = (RecyclerView) view.findViewById(R.id.pull_list);
        tvRankTitle = (TextView) view.findViewById(R.id.tv_rank_title);
        tv_rank_top = (TextView) view.findViewById(R.id.tv_rank_top);
        tv_rank_bottom = (TextView) view.findViewById(R.id.tv_rank_bottom);
        if (mType == RankType.WEEK_STAR) {
            tv_rank_top.setVisibility(View.GONE);
            tv_rank_bottom.setVisibility(View.VISIBLE);
        } else if (mType == RankType.RICH) {
            tv_rank_top.setVisibility(View.VISIBLE);
            tv_rank_bottom.setVisibility(View.GONE);
        } else {
            tv_rank_top.setVisibility(View.VISIBLE);
            tv_rank_bottom.setVisibility(View.VISIBLE);
        }

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRankList();
            }
        });
        mLayoutManager = new LinearLayoutManager(mContext);
        mPullList.setLayoutManager(mLayoutManager);
        mPullList.setItemAnimator(new DefaultItemAnimator());
        mPullList.setHasFixedSize(true);
        // The adapter gets the shared mData list and mHandler, which is how row actions reach this
        // fragment.
        mAdapter = new RanklistAdatper(getActivity(), mType, mHandler, mData);
        mPullList.setAdapter(mAdapter);
        mPullList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItemPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int
                    newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition + 1 == mAdapter
                        .getItemCount()) {
                    if (!mSwipeRefreshLayout.isRefreshing()) {

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView
                                           recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records the last visible position on each scroll step so that, when scrolling
                // stops, the check above can tell whether the final row is on screen.
                lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
            }
        });
        // Sends two broadcasts: RANK_BRO with a position for RanklistPagerFragment's ViewPager,
        // and a second action with an index. STAR gives position 0 and index 0, WEEK_RICH gives 0
        // and 1, and RICH gives 1 and 0. Any other type adds no extras, so RanklistPagerFragment's
        // receiver falls back to position 0.
        tv_rank_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentRankPerformer = new Intent();
                Intent intentRankWithType = new Intent();
                intentRankPerformer.setAction(RanklistPagerFragment.RANK_BRO);
                intentRankWithType.setAction("RankItemPagerFragment.java");
                if (mType == RankType.STAR) {
                    intentRankPerformer.putExtra("position", 0);
                    intentRankWithType.putExtra("index", 0);
                } else if (mType == RankType.WEEK_RICH) {
                    intentRankPerformer.putExtra("position", 0);
                    intentRankWithType.putExtra("index", 1);
                } else if (mType == RankType.RICH) {
                    intentRankPerformer.putExtra("position", 1);
                    intentRankWithType.putExtra("index", 0);
                }
                getActivity().sendBroadcast(intentRankPerformer);
                getActivity().sendBroadcast(intentRankWithType);

            }
        });
        // The bottom link sends the same two broadcasts: WEEK_STAR gives position 0 and index 1,
        // STAR gives 1 and 0, and WEEK_RICH gives 1 and 1. Other types send no extras.
        tv_rank_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentRankPerformer = new Intent();
                Intent intentRankWithType = new Intent();
                intentRankPerformer.setAction(RanklistPagerFragment.RANK_BRO);
                intentRankWithType.setAction("RankItemPagerFragment.java");
                if (mType == RankType.WEEK_STAR) {
                    intentRankPerformer.putExtra("position", 0);
                    intentRankWithType.putExtra("index", 1);
                } else if (mType == RankType.STAR) {
                    intentRankPerformer.putExtra("position", 1);
                    intentRankWithType.putExtra("index", 0);
                } else if (mType == RankType.WEEK_RICH) {
                    intentRankPerformer.putExtra("position", 1);
                    intentRankWithType.putExtra("index", 1);
                }
                getActivity().sendBroadcast(intentRankPerformer);
                getActivity().sendBroadcast(intentRankWithType);
            }
        });

    }

    /**
     * The type goes in as a Serializable under "type", the key onViewCreated reads it back with.
     */
    public static RanklistFragment newInstance(RankType type) {
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        RanklistFragment fragment = new RanklistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_ranklist_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here rather than in onDestroyView, matching the guarded register in
        // onViewCreated, which may run again for a recreated view. Clearing mAdapter makes the
        // next initData build a fresh adapter.
        EventBus.getDefault().unregister(this);
        mAdapter = null;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logInfo(TAG, "onDestroyView");
    }

    /**
     * Reloads when a selected event carries this class's simple name, as RanklistPagerFragment
     * posts it. Every registered RanklistFragment matches that label, so all of them reload. With
     * no threadMode, EventBus calls this on the posting thread despite the method name.
     */
    @Subscribe
    public void onEventMainThread(NamedFlagPair event) {
        if (event.label.equals(this.getClass().getSimpleName())) {
            if (event.selected) {
                initData();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean status) {
        Logger.logInfo(TAG, "mType " + mType + " status " + status);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. mType is read first because initView and the adapter use it, and
        // initView runs before initData because getRankListUrl writes to tvRankTitle.
        mType = (RankType) getArguments().getSerializable("type");
        initView(view);
        initData();
        // The check keeps a second view creation from registering the same instance twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void operation(int requestType, String info) {

    }

    /**
     * Handles both reply kinds by requestType, the first argument the request calls passed. A null
     * info ends handling at once.
     */
    @Override
    public void operation(int requestType, String info, Object extra) {
        super.operation(requestType, info, extra);
        if (null == info) {
            return;
        }
        switch (requestType) {
            case R.id.mBtnSubmit:
                // 获取到的info即返回结果结果信息，里边的原生信息根据需要来获取
                if (info != null && 0 == info.length()) {
                    Logger.logDebug(TAG, "response's length is 0");
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // Only bodies ending in a closing brace are parsed. Anything else is logged and
                // leaves the list as it was.
                if (info.endsWith("}")) {
                    try {
                        JSONObject jsonObject = new JSONObject(info);
                        String listData = jsonObject.getString("data");
                        // A missing data key throws JSONException and goes to the catch below. An
                        // empty string or "[]" empties the list.
                        if (listData == null || listData.isEmpty() || listData.equals("[]")) {
                            //居然没有数据，自己把列表变成空把
                            mData.clear();
                            mAdapter.notifyDataSetChanged();
                            mSwipeRefreshLayout.setRefreshing(false);
                            return;
                        }
                        // Gson parses the whole body again into RanklistItem, and its data rows
                        // replace mData's contents in place.
                        RanklistItem item = mGson.fromJson(info, RanklistItem.class);
                        mData.clear();
                        mData.addAll(item.getData());
                        mAdapter.notifyDataSetChanged();
                        mSwipeRefreshLayout.setRefreshing(false);
                    } catch (JSONException e) {
                        Logger.logInfo("fail!!!", "get room list fail");
                        mSwipeRefreshLayout.setRefreshing(false);
                        e.printStackTrace();
                    }
                } else {
                    Logger.logDebug(TAG, "run response is not json style" + info);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;
            case R.id.follow:
                // extra is the DataBean that requestAttention or requestDeleteAttention passed
                // along with the request.
                DataBean followItem = (DataBean) extra;
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    int flag = jsonObject.getInt("rtn");
                    // The latest request sent for this item tells which way it went.
                    Boolean follow = followTargets.get(followItem);
                    // A recorded direction wins over the row flag. After requestAttention the map
                    // holds true, so wasFollowing is false, the follow toast shows and the row
                    // becomes following. With no entry, the row's own flag is used.
                    boolean wasFollowing = follow != null ? !follow : followItem.isIsFollowing();
                    // Any other rtn value changes nothing and shows no message.
                    if (flag == 0) {
                        if (wasFollowing) {
                            Toast.makeText(getActivity(), "已取消关注！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "关注成功！", Toast.LENGTH_SHORT).show();
                        }
                        followItem.setIsFollowing(!wasFollowing);
                        mAdapter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On an unreadable reply, the message is chosen from the row's current flag,
                    // not from followTargets.
                    if (followItem.isIsFollowing()) {
                        Toast.makeText(getActivity(), "取消关注失败！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "关注失败！", Toast.LENGTH_SHORT).show();
                    }

                }

                break;
            default:
                break;
        }
    }

    /**
     * Messages come from the adapter. what 0 follows and what 1 unfollows the DataBean in obj,
     * with the row position in arg1; what 2 opens the login screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mFollowIndex = msg.arg1;
                    requestAttention((DataBean) msg.obj);
                    break;
                case 1:
                    mFollowIndex = msg.arg1;
                    requestDeleteAttention((DataBean) msg.obj);
                    break;
                case 2:
                    LoginActivity.start(mContext, 0, false);
                    break;
                default:
                    break;
            }
        }
    };

    //关注操作
    public void requestAttention(DataBean item) {
        String url = "https://server.example/api/v1/user/users/follows?userId=" +
                item.getUserId();
        // Recorded before sending so the reply handler knows this request was a follow.
        followTargets.put(item, true);
        request(R.id.follow, url, null, 1, item, true);
    }

    //取消关注操作
    public void requestDeleteAttention(DataBean item) {
        String url = "https://server.example/api/v1/user/users/follows?userId=" +
                item.getUserId();
        // Recorded as false so a successful reply is read as an unfollow.
        followTargets.put(item, false);
        request(R.id.follow, url, null, 3, item, true);

    }

    /**
     * This is a field initializer, so mGson exists before operation() can run even though it is
     * declared last.
     */
    private Gson mGson = new Gson();

}
