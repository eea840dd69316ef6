/*
 * Shows the logged-in user's followed performers in a pull-to-refresh list, with a separate
 * pull-to-refresh no-data layout for an empty result. Loading starts from onViewCreated, onStart
 * and an EventBus selection event, each only when AccountManager reports a login. requestFollows
 * sends the request, and replies arrive in operation or operationError keyed by the request code
 * passed to request. A successful reply replaces the performers list and notifies FollowAdapter.
 * The fragment stays on the default EventBus from onViewCreated until onDestroy, and a visibility
 * event opens the login screen for a user who is not logged in.
 */
package com.valrador.meidou.home;

import android.app.Activity;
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
import com.valrador.meidou.domain.FollowsListApi;
import com.valrador.meidou.domain.FollowsListApi.DataBean;
import com.valrador.meidou.domain.FollowsListApi.DataBean.PerformersBean;
import com.valrador.meidou.event.NamedFlagPair;
import com.valrador.meidou.event.PositionHolder;
import com.valrador.meidou.event.StringFlagPair;
import com.valrador.meidou.login.LoginActivity;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class FollowFragment extends BaseServerFragment {

    private View noDataView;
    private SwipeRefreshLayout noDataRefreshLayout;
    private String logTag = "FollowFragment";

    SwipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;
    /**
     * The same list instance is handed to FollowAdapter in initViews, and operation clears and
     * refills it in place before calling notifyDataSetChanged.
     */
    List<PerformersBean> performers = new ArrayList<>();
    FollowAdapter adapter;
    LinearLayoutManager layoutManager;
    private DataBean data = null;

    private boolean loadPending = false;
    private int pageIndex = 0;

    private Gson gson = new Gson();

    /**
     * The argument Bundle is empty; nothing in this class reads arguments.
     */
    public static FollowFragment newInstance() {
        Bundle args = new Bundle();

        FollowFragment fragment = new FollowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_follow_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // On first creation onStart follows and calls loadIfLoggedIn as well, so a logged-in user
        // gets two requests then.
        loadIfLoggedIn();

        // Paired with unregister in onDestroy; a recreated view finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initViews(View view) {
        // Both setters run before the list views are looked up; setNoDataView reads getView(),
        // which is already set while onViewCreated runs.
        setErrorView();
        setNoDataView();
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(android.R.id.list);

        refreshLayout.setOnRefreshListener(new FollowFragmentSwipeListener(this));

        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setHasFixedSize(true);

        adapter = new FollowAdapter(mContext,performers);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new FollowFragmentScrollListener(this));
    }

    @Override
    protected void setNoDataView() {
        super.setNoDataView();
        // mTvNoData may be absent from the layout, hence the null check. mSwipeRefreshLayoutNoData
        // has no such check and must exist, or the listener call throws.
        noDataView = getView().findViewById(R.id.mTvNoData);
        if (noDataView != null) {
            noDataView.setOnClickListener(this);
        }
        noDataRefreshLayout = (SwipeRefreshLayout)getView().findViewById(R.id.mSwipeRefreshLayoutNoData);
        noDataRefreshLayout.setOnRefreshListener(new FollowFragmentRefreshListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reloads each time the fragment is started, such as after coming back from another
        // activity, but only for a logged-in account.
        loadIfLoggedIn();
    }

    /**
     * Does nothing when not logged in; prompting for login is left to the StringFlagPair handler.
     */
    private void loadIfLoggedIn(){
        if (AccountManager.isLoggedIn(mContext)) {
            requestFollows();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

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
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering here rather than in onDestroyView keeps events arriving while only the
        // view is recreated.
        EventBus.getDefault().unregister(this);
        adapter = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.mTvNoData:
                // Posts a PositionHolder for position 0 to other subscribers; nothing in this
                // class subscribes to that type.
                EventBus.getDefault().post(new PositionHolder(0));
                break;
            default:
                break;
        }
    }

    final void requestFollows() {
        // R.id.mBtnSubmit serves only as the request code that operation and operationError
        // receive back.
        request(R.id.mBtnSubmit,"https://api.example/api/v1/user/users/follows",null,0,null,false);
    }

    @Override
    public void operationError(int requestCode, String error) {
        // requestCode is ignored here, so every failed request is handled alike.
        super.operationError(requestCode, error);
        // Stops both spinners on failure; the no-data layout stays as it is.
        refreshLayout.setRefreshing(false);
        noDataRefreshLayout.setRefreshing(false);

        dismissProgressDialog();
    }

    @Override
    public void operation(int requestCode, String data) {
        // The no-data view is hidden first so it reappears only when a successful reply holds zero
        // performers; any early return below leaves it hidden.
        hideNoDataView();
        noDataRefreshLayout.setRefreshing(false);
        noDataRefreshLayout.setVisibility(View.GONE);
        // Null, empty and non-JSON-looking bodies stop here. The endsWith test is only a cheap
        // guard: malformed text that ends in a brace still fails in the JSONObject constructor and
        // lands in the catch.
        if ( null == data ) {
            return;
        }
        else if(data != null && 0 == data.length()) {
            Logger.logDebug(logTag,"response's length is 0");
            return;
        } else if (!data.endsWith("}")) {
            Logger.logDebug(logTag,"run response is not json style"+ data);
            return;
        }

        switch (requestCode) {
            case R.id.mBtnSubmit:
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Only rtn 0 updates the list; any other rtn leaves the current performers on
                    // screen, and a missing rtn throws JSONException into the catch. Example: rtn
                    // 0 with an empty performer list clears the list, notifies the adapter and
                    // shows the no-data layout.
                    if ( jsonObject.getInt("rtn") == 0){

                        FollowsListApi followsListApi = gson.fromJson(data,FollowsListApi.class);
                        // Clearing before addAll makes a refresh replace the entries rather than
                        // append duplicates.
                        performers.clear();
                        performers.addAll(followsListApi.getData().getPerformers());
                        adapter.setLivingCount(followsListApi.getData().getLiveCount());
                        adapter.notifyDataSetChanged();
                        if (followsListApi.getData().getPerformers().size() == 0) {
                            showNoDataView();
                            noDataRefreshLayout.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    // JSON, Gson and null-data failures all land here; they are logged and a short
                    // failure toast is shown.
                    Logger.logInfo("fail!!!", "get follow list fail");
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "获得关注列表失败！", Toast.LENGTH_SHORT).show();
                    Logger.logError(logTag, e);
                }
                // Reached after both success and a caught failure, so the main spinner stops
                // either way for this request code.
                refreshLayout.setRefreshing(false);
                break;
            default:
                break;
        }
    }

    //fragment可见时检测用户是否登录,未登录则打开登录页
    @Subscribe
    public void onEventMainThread(StringFlagPair event) {
        // A plain @Subscribe delivers on the posting thread, whatever the method name says. The
        // event must carry this class's simple name, FollowFragment, with checked true.
        Logger.logInfo(logTag, "onEventMainThread FragmentVisibleEvent" + event.title);
        if (event.title.equals(FollowFragment.this.getClass().getSimpleName())) {
            if (event.checked) {
                if (!AccountManager.isLoggedIn(mContext)) {
                    LoginActivity.start(mContext, 0, false);
                }
            }
        }
    }

    /**
     * Same thread rule as above. A selected NamedFlagPair labelled FollowFragment reloads the
     * list, and loadIfLoggedIn checks the login again.
     */
    @Subscribe
    public void onEventMainThread(NamedFlagPair event) {
        Logger.logInfo(logTag, "onEventMainThread FragmentVisibleEvent" + event.label);
        if (event.label.equals(FollowFragment.this.getClass().getSimpleName())) {
            if (event.selected) {
                if (AccountManager.isLoggedIn(mContext)) {
                    loadIfLoggedIn();
                }
            }
        }
    }

}
