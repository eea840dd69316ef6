/*
 * Fills the host strip of a live room from a PerformerBean: avatar, nickname, verification badge,
 * audience count and the follow button, all found by id in the activity. A follow tap checks login
 * on the activity, then sends a follow or unfollow request under one request id. The shared
 * callback flips the host's following flag when the reply's rtn is 0. Follow state also arrives
 * from the profile dialog's listener and from IntBoolPair events. The constructor registers with
 * EventBus, so onDestroy must be called to unregister.
 */
package com.valrador.meidou.av.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrador.meidou.R;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.av.AvActivity;
import com.valrador.meidou.av.HostProfileDialog;
import com.valrador.meidou.domain.LiveRoomApi;
import com.valrador.meidou.event.IntBoolPair;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.ResultCallback;
import com.valrador.meidou.utils.VolleyHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HostAreaPresenter implements View.OnClickListener {
    private final String TAG = "MemberListPresenter";
    HostProfileDialog mDialog;
    LiveRoomApi.PerformerBean mHost;
    String mRoomId;
    int mCurrentSceneId;
    Activity mActivity;
    ImageView hostHead;
    TextView mFollowBtn;
    ImageView mVerify_status;
    TextView mAudienceNumTextView;
    int audienceNum;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mOptions;
    private final VolleyHelper mVolleyHelper;
    /**
     * Follow and unfollow share the request id R.id.follow_button, so a successful reply just
     * flips whatever the current flag is. A non-zero rtn or unparsable JSON leaves the state
     * unchanged.
     */
    ResultCallback mVolleyCallBack = new ResultCallback() {

        @Override
        public void onResult(int id, String result) {
            switch (id) {
                case R.id.follow_button:
                    try {
                        JSONObject obj = new JSONObject(result);
                        Logger.logInfo(TAG," get user info " + result);
                        if (obj.getInt("rtn") == 0) {
                            if (mHost.isIsFollowing()) {
                                mHost.setIsFollowing(!mHost.isIsFollowing());
                            }else{
                                mHost.setIsFollowing(!mHost.isIsFollowing());
                            }
                            setIsFollowed(mHost.isIsFollowing());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Uses the room id as the userId query value; follow and unfollow send the same URL and an
     * empty map and differ only in the code 1 versus 3.
     */
    private void follow() {
        HashMap<String, String> param = new HashMap<>();
        mVolleyHelper.sendRequest(R.id.follow_button, "https://api.example/api/v1/user/users/follows"
                + "?userId=" + mRoomId + "&sceneId=" + String.valueOf(mCurrentSceneId), param,
                1, false);
    }

    /**
     * Writes both mIsFollowed and the bean's flag, keeping isFollowed() and the event comparison
     * in agreement.
     */
    final void setIsFollowed(boolean follwed) {
        this.mIsFollowed = follwed;
        mHost.setIsFollowing(follwed);
        if(follwed){
            mFollowBtn.setText("已关注");
        }else{
            mFollowBtn.setText("+关注");
        }
    }
    boolean mIsFollowed;

    private void unfollow() {
        HashMap<String, String> param = new HashMap<>();
        mVolleyHelper.sendRequest(R.id.follow_button, "https://api.example/api/v1/user/users/follows"
                + "?userId=" + mRoomId + "&sceneId=" + String.valueOf(mCurrentSceneId), param,
                3, false);
    }

    /**
     * Fields are assigned before initView because it reads mHost. sceneId is unboxed into an int,
     * so a null value throws here.
     */
    public HostAreaPresenter(Activity context, String roomId, LiveRoomApi.PerformerBean mHost, boolean follow, Integer sceneId) {
        mActivity = context;
        mRoomId = roomId;
        this.mHost = mHost;
        mIsFollowed = follow;
        mCurrentSceneId = sceneId;
        mVolleyHelper = new VolleyHelper(mActivity, mVolleyCallBack);
        mOptions = MeidouApp.getInstance().displayOptions;
        initView();
        EventBus.getDefault().register(this);
    }

    View findViewById(int resId) {
        return mActivity.findViewById(resId);
    }

    /**
     * Every id looked up here must exist in the activity's current layout. The badge is hidden
     * unless the verified mode is exactly 1.
     */
    void initView() {
        //头像
        hostHead = (ImageView) findViewById(R.id.host_head);
        hostHead.setOnClickListener(this);
        findViewById(R.id.host_info_layout).setOnClickListener(this);
        imageLoader.displayImage(mHost.getAvatarUrl(), hostHead, mOptions);

        //关注按钮
        mFollowBtn = (TextView) findViewById(R.id.follow_button);
        if (mHost.isIsFollowing()) {
            mFollowBtn.setText("已关注");
        } else {
            mFollowBtn.setText("+关注");
        }
        mFollowBtn.setOnClickListener(this);

        //昵称
        TextView hostName = (TextView) findViewById(R.id.host_name);
        hostName.setText(mHost.getNickName());

        //观众数量
        mAudienceNumTextView = (TextView) findViewById(R.id.audience_num);

        //认证标志
        mVerify_status = (ImageView) findViewById(R.id.verify_status);

        if (mHost.isIsFollowing()) {
            mFollowBtn.setText("已关注");
        } else {
            mFollowBtn.setText("+关注");
        }
        //设置主播的认证标志
        if (mHost.getVerifiedMode() != 1) {
            mVerify_status.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the bean's flag, which setIsFollowed and the network callback both update.
     */
    public boolean isFollowed() {
        return mHost.isIsFollowing();
    }

    @Override
    public void onClick(View v) {
        // Both the avatar and the info layout open the profile dialog. This and the follow branch
        // cast mActivity to AvActivity, so the host activity must be one.
        switch (v.getId()) {
            case R.id.host_info_layout:
            case R.id.host_head:
                mDialog = new HostProfileDialog();
                mDialog.setFollowListener(new HostProfileDialog.UserFollowListener() {
                    @Override
                    public void onFollowChange(int count, boolean enabled) {
                        setIsFollowed(enabled);
                    }
                });
                mDialog.show(mActivity, mRoomId, ((AvActivity) mActivity).getReceivedPoint());
                break;
            case R.id.follow_button:
                if (((AvActivity) mActivity).checkLogin()) {
                    if (mHost.isIsFollowing()) {
                        unfollow();
                    } else {
                        follow();
                    }
                }
                break;
        }
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    //用来同步状态
    @Subscribe
    public void onEventMainThread(IntBoolPair pair) {
        // Applies the event only when its id matches this host and its state differs from
        // mIsFollowed, so repeated events with the same state do nothing.
        if (pair.count == Integer.valueOf(mHost.getUserId()) && pair.enabled != mIsFollowed) {
            this.mIsFollowed = pair.enabled;
            setIsFollowed(mIsFollowed);
        }
    }

    /**
     * Relies on initView having found the audience TextView, which the constructor guarantees.
     */
    public void setAudienceNum(int nums){
        this.audienceNum = nums;
        mAudienceNumTextView.setText(nums + "");
    }
}
