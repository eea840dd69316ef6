/*
 * Shows one performer's videos and counts a watch each time one is opened. newInstance stores the
 * performerId in the arguments, onCreateView reads it back, and onViewCreated builds the list,
 * sends request 1 for the videos and registers on the EventBus. Results are handled in the
 * three-argument operation by action id: action 1 refills the shared videos list and toggles the
 * no-data view, while action 127 bumps the watch count of the bean passed with the request. A
 * BeanEvent from the adapter starts action 127, and a RefreshEvent from DiscoveryFragment repeats
 * action 1.
 */
package com.valrador.meidou.usercenter;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valrador.mdcommon.domain.VideoApi;
import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import com.valrador.mdcommon.event.BeanEvent;
import com.valrador.mdcommon.api.ApiUrls;
import com.valrador.meidou.event.RefreshEvent;
import com.valrador.meidou.utils.ErrorLogger;

public class VideoFragment extends BaseServerFragment {

    private RecyclerView recyclerView;

    private VideoAdapter adapter;

    private String performerId;

    private TextView noDataText;

    private TextView noDataHintText;

    /**
     * The adapter holds this same list, so it is cleared and refilled in place; assigning a new
     * list here would leave the adapter showing the old one.
     */
    private List<VideoApi.DataBean> videos = new ArrayList<>();

    private Gson gson = new Gson();


    public static VideoFragment newInstance(String performerId) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString("performerId", performerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // getArguments is null unless setArguments ran, so a fragment not built with newInstance
        // fails here.
        performerId = arguments.getString("performerId");
        return inflater.inflate(R.layout.lib_recycler_view, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with register in onViewCreated so each view lifetime registers once; greenrobot
        // EventBus throws if an object registers twice.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // Only refresh events whose source is exactly DiscoveryFragment reload; others are
        // ignored.
        if (event.source.equals("DiscoveryFragment")) {
            loadVideos();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadVideos();
        EventBus.getDefault().register(this);
    }


    private void loadVideos() {
        Map<String, String> params = new HashMap<>();
        // Concatenation turns a null performerId into the text "null" rather than omitting the
        // parameter.
        params.put("performerId", "" + performerId);
        request(1, ApiUrls.PERFORMER_VIDEOS, params, 0);
    }


    private void initViews(View rootView) {
        setNoDataView();
        //添加recyclerview
        recyclerView = (RecyclerView) rootView.findViewById(android.R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        adapter = new VideoAdapter(mContext, videos);
        recyclerView.setAdapter(adapter);
        //没有数据
        noDataText = (TextView) rootView.findViewById(R.id.mTvNoData);
        noDataHintText = (TextView) rootView.findViewById(R.id.mTvNoDataHint);
        noDataText.setText( mContext.getString(R.string.lib_view_no_data_video_title));
        noDataHintText.setText(mContext.getString(R.string.lib_view_no_data_video_title2));
    }

    /**
     * Results delivered through this two-argument form are ignored.
     */
    @Override
    public void operation(int actionId, String success) {

    }

    @Override
    public void operation(int actionId, String result, Object obj) {
        switch (actionId) {
            case 1:
                try {
                    JSONObject data = new JSONObject(result);
                    // A response without rtn throws JSONException, which the catch below turns
                    // into the failure toast.
                    int status = data.getInt("rtn");
                    switch (status) {
                        case 0:
                            VideoApi videoApi = gson.fromJson(result, VideoApi.class);
                            //视频结果
                            videos.clear();
                            // Clearing first means the list matches only the latest response; a
                            // null data array makes addAll throw, which the catch reports.
                            videos.addAll(videoApi.getData());
                            adapter.notifyDataSetChanged();
                            // An empty array shows the no-data texts set in initViews; any entries
                            // hide them.
                            if (videoApi.getData().size() == 0) {
                                showNoDataView();
                            } else {
                                hideNoDataView();
                            }
                            break;
                        default:
                            Toast.makeText(mContext, "获得主播视频失败！", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures in either action are logged under the tag DiscoveryFragment.
                    ErrorLogger.log("DiscoveryFragment", e);
                    Toast.makeText(mContext, "获得主播视频失败！", Toast.LENGTH_SHORT).show();
                }
                break;
            case 127:
                try {
                    JSONObject data = new JSONObject(result);
                    int status = data.getInt("rtn");
                    switch (status) {
                        case 0:
                            // obj is the bean recordWatch passed, the same object held in videos,
                            // so raising it from 12 to 13 makes the row show 13人 without
                            // reloading.
                            VideoApi.DataBean bean = (VideoApi.DataBean) obj;
                            bean.setWatchTime(bean.getWatchTime() + 1);
                            adapter.notifyDataSetChanged();
                            break;
                        default:
                            Toast.makeText(mContext, "观看统计失败！", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.log("DiscoveryFragment", e);
                    Toast.makeText(mContext, "观看统计失败！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(BeanEvent event) {
        // Other payloads on BeanEvent are ignored.
        if (event.getData() instanceof VideoApi.DataBean) {
            //点击一次 算一次观看次数
            recordWatch((VideoApi.DataBean) event.getData());
        }
    }

    private void recordWatch(VideoApi.DataBean bean) {
        Map<String, String> params = new HashMap<>();
        params.put("videoId", bean.get_id());
        // The bean rides along with the request and comes back as obj in action 127.
        request(127, ApiUrls.VIDEO_WATCH_COUNT, params, 1, bean, false);
    }
}
