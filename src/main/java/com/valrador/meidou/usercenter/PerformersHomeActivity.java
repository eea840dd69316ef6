/*
 * Shows one user's public profile, identified by a user id passed in the launching intent.
 * onCreate reads the intent extras, wires the views and the tab pager, then requests the profile
 * under request code 1. The reply arrives in operation(what, result, extra), which parses it with
 * Gson into userInfo and fills the header through bindUserInfo. Follow and unfollow share the
 * request code R.id.follow and carry the wanted state as the extra, so the reply handler knows
 * which state to apply and then broadcasts it over EventBus. Click handling is split between
 * OnClickCheckNetWork, for actions that need the network or login, and OnClickNormal, for local
 * actions.
 */
package com.valrador.meidou.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrador.meidou.R;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.meidou.domain.PubUserInfoApi;
import com.valrador.meidou.event.IntBoolPair;
import com.valrador.meidou.event.StringWrapper;
import com.valrador.meidou.login.LoginActivity;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.RoomJumper;
import com.valrador.meidou.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PerformersHomeActivity extends BaseServerActivity {
    /**
     * Profile id as a decimal string from the PARAM_USERID extra; it is sent as a request
     * parameter and also parsed as a number in initViews.
     */
    String userId;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbar;
    Toolbar toolbar;
    private ImageView ivBack;
    private ImageView ivLiving;
    private ImageView ivPortrait;
    private ImageView ivVerified;
    private TextView tvNickname;
    private ImageView ivGender;
    private TextView tvLevel;
    private TextView tvId;
    private TextView tvVerifiedInfo;
    private TextView tvSignature;
    private LinearLayout llPointReceived;
    private TextView tvPointReceived;
    private LinearLayout llFollows;
    private TextView tvFollowsNum;
    private LinearLayout llExperience;
    private TextView tvExperience;
    private PagerSlidingTabStrip tabStrip;
    TextView tvTabPhoto;
    TextView tvTabContribution;
    private ViewPager viewPager;
    private PerformersHomePagerAdapter pagerAdapter;

    private TextView tvFollow;
    private TextView tvReport;
    private ImageView ivBack2;

    /**
     * Stays null until the profile request succeeds with rtn 0, so click handlers that run earlier
     * see null.
     */
    private PubUserInfoApi.DataBean userInfo;
    private Gson gson = new Gson();
    /**
     * Taken from the PARAM_TYPE extra and defaults to 0; only the value 1 changes behaviour,
     * making the living icon close this page.
     */
    private int type;

    /**
     * Without a type extra, readIntentArgs falls back to type 0, so the living icon opens the
     * room.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, PerformersHomeActivity.class);
        intent.putExtra("PARAM_USERID", userId);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param userId
     * @param type：为 1 时点击直播图标直接关闭本页
     */
    public static void start(Context context, String userId, int type) {
        Intent intent = new Intent(context, PerformersHomeActivity.class);
        intent.putExtra("PARAM_USERID", userId);
        intent.putExtra("PARAM_TYPE", type);
        context.startActivity(intent);
    }

    /**
     * Maps the parsed profile onto the header views; it is called only after a successful profile
     * reply.
     */
    private void bindUserInfo(PubUserInfoApi.DataBean userInfo) {
        if (userInfo.isIsLiving()) {
            ivLiving.setVisibility(View.VISIBLE);
        } else {
            ivLiving.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(userInfo.getAvatarUrl(), ivPortrait, MeidouApp.getInstance().avatarOptions);
        if (userInfo.getVerifiedMode() == 0) {
            ivVerified.setVisibility(View.GONE);
        } else {
            ivVerified.setVisibility(View.VISIBLE);
        }
        tvNickname.setText(userInfo.getNickName());
        // Only the exact string "male" picks the boy icon; every other value, including an empty
        // one, shows the girl icon.
        if (userInfo.getGender().equals("male")) {
            ivGender.setImageResource(R.drawable.ic_boy);
        } else {
            ivGender.setImageResource(R.drawable.ic_girl);
        }
        // The level is used directly as an index into MeidouApp.levelDrawables, so it must lie
        // within that array's bounds.
        tvLevel.setBackground(getResources().getDrawable(MeidouApp.levelDrawables[userInfo.getLevel()]));
        tvId.setText("ID: " + userInfo.getUserId());
        // An empty message hides the view; nothing here makes it visible again, so the view keeps
        // whatever visibility it had before.
        if (TextUtils.isEmpty(userInfo.getVerifiedMessage())) {
            tvVerifiedInfo.setVisibility(View.GONE);
        } else {
            tvVerifiedInfo.setText(userInfo.getVerifiedMessage());
        }
        if (TextUtils.isEmpty(userInfo.getSignature())) {
            tvSignature.setVisibility(View.GONE);
        } else {
            tvSignature.setText(userInfo.getSignature());
        }
        tvPointReceived.setText(String.valueOf(userInfo.getPointReceived()));
        tvFollowsNum.setText(String.valueOf(userInfo.getFollowedCount()));
        tvExperience.setText(String.valueOf(userInfo.getExp()));
        // Sets the initial button label; after a follow or unfollow reply, operation overwrites
        // this label directly without refetching the profile.
        if (userInfo.isIsFollowing()) {
            tvFollow.setText(mContext.getString(R.string.rank_already_attention));
        } else {
            tvFollow.setText(mContext.getString(R.string.rank_not_attention));
        }
    }

    private void initViews() {

        // Binds the error view's own back button through the setErrorView override below.
        setErrorView();

        ivBack = (ImageView) findViewById(R.id.mIvBack);

        appBarLayout = (AppBarLayout) findViewById(R.id.mAppBarLayout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.mCollapsingToolbarLayout);
        collapsingToolbar.setTitleEnabled(true);
        collapsingToolbar.setTitle("");
        toolbar = (Toolbar) findViewById(R.id.mToolbar);
        appBarLayout.addOnOffsetChangedListener(new PerformersHomeOffsetListener(this));

        ivLiving = (ImageView) findViewById(R.id.mIvIsLiving);
        ivPortrait = (ImageView) findViewById(R.id.mIvPortrait);
        ivVerified = (ImageView) findViewById(R.id.mIvV);
        tvNickname = (TextView) findViewById(R.id.mTvNickname);
        ivGender = (ImageView) findViewById(R.id.mIvGender);
        tvLevel = (TextView) findViewById(R.id.mTvLevel);
        tvId = (TextView) findViewById(R.id.mTvID);
        tvVerifiedInfo = (TextView) findViewById(R.id.mTvVInfo);
        tvSignature = (TextView) findViewById(R.id.mTvSignature);
        llPointReceived = (LinearLayout) findViewById(R.id.mLlPointReceived);
        tvPointReceived = (TextView) findViewById(R.id.mTvPointReceived);
        llFollows = (LinearLayout) findViewById(R.id.mLlFollowsNum);
        tvFollowsNum = (TextView) findViewById(R.id.mTvFollowsNum);
        llExperience = (LinearLayout) findViewById(R.id.mLlExperience);
        tvExperience = (TextView) findViewById(R.id.mTvExperience);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabStrip_main);
        tvTabPhoto = (TextView) findViewById(R.id.mTvTabPhoto);
        tvTabContribution = (TextView) findViewById(R.id.mTvTabContribution);
        viewPager = (ViewPager) findViewById(R.id.mVpContent);

        tvFollow = (TextView) findViewById(R.id.mTvFollows);
        tvReport = (TextView) findViewById(R.id.mTvReport);
        // When nobody is logged in, this block is skipped and the bottom bar keeps its layout
        // default. Integer.valueOf needs userId to be a numeric string, or it throws
        // NumberFormatException.
        if (AccountManager.isLoggedIn(this)) {
            long loggedUserId = AccountManager.getAccount(this).getUserId();
            //如果是自己的主页就隐藏底部bottom
            if (loggedUserId == Integer.valueOf(userId)) {
                findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                findViewById(R.id.vw_bottom_division).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
                findViewById(R.id.vw_bottom_division).setVisibility(View.VISIBLE);
            }

        }


        // The activity itself is the listener; OnClickCheckNetWork and OnClickNormal below switch
        // on these view ids.
        ivPortrait.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivLiving.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        tvReport.setOnClickListener(this);

        // Keeps one page on each side of the current tab alive while the user swipes.
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new PerformersHomePagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabStrip_main);
        // The page-change listener is set on the tab strip after setViewPager has linked the strip
        // to the pager.
        tabStrip.setOnPageChangeListener(new PerformersHomePageChangeListener(this));


    }

    /**
     * Request code 1 here is matched by case 1 in operation(what, result, extra).
     */
    private void requestUserInfo() {

        String url = "https://server.example/api/v1/pub/user/info";
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);

        request(1, url, map, 0, null, true);

    }

    /**
     * followUser and unfollowUser hit the same URL with the same request code. They differ in the
     * fourth argument (1 versus 3) and in the Boolean extra, which operation casts back to learn
     * the new follow state.
     */
    private void followUser() {
        String url = "https://server.example/api/v1/user/users/follows" + "?userId=" + userId;
        request(R.id.follow, url, null, 1, true, false);
    }

    private void unfollowUser() {
        String url = "https://server.example/api/v1/user/users/follows" + "?userId=" + userId;
        request(R.id.follow, url, null, 3, false, false);
    }

    /**
     * Handles follow, report and the living icon. On the follow path the button is disabled first
     * to block repeat taps; every early exit re-enables it, and otherwise the reply handler does.
     */
    @Override
    protected void OnClickCheckNetWork(View v) {
        super.OnClickCheckNetWork(v);
        switch (v.getId()) {
            case R.id.mIvIsLiving://type 为 1 时直接关闭本页
                if (type == 1) {
                    this.finish();
                } else {
                    //否则跳转到直播间
                    RoomJumper.jumpToRoomByNumber(mContext, userInfo.getRoom().getRoomId(), userInfo.getRoom().getRoomType());
                }
                break;
            case R.id.mTvFollows:
                tvFollow.setClickable(false);
                if (!AccountManager.isLoggedIn(mContext)) {
                    tvFollow.setClickable(true);
                    LoginActivity.start(mContext, 0, false);
                    return;
                }
                // The current follow state decides the request: if already following, unfollow;
                // otherwise follow.
                if (userInfo != null) {
                    if (userInfo.isIsFollowing()) {
                        unfollowUser();
                    } else {
                        followUser();
                    }
                } else {
                    tvFollow.setClickable(true);
                    showToast("数据为空");
                }
                break;

            // Reporting only checks login and shows a toast; no request is sent.
            case R.id.mTvReport:
                if (!AccountManager.isLoggedIn(mContext)) {
                    LoginActivity.start(mContext, 0, false);
                    return;
                }
                showToast("已举报成功");
                break;
        }
    }

    @Override
    protected void OnClickNormal(View v) {
        super.OnClickNormal(v);
        switch (v.getId()) {
            case R.id.mIvBack:
            case R.id.mIvBack2:
                finish();
                break;
            // Opens the avatar in the image viewer as a one-element list starting at index 0. It
            // refuses when the profile is not loaded yet or has no avatar URL.
            case R.id.mIvPortrait:
                if (userInfo == null || TextUtils.isEmpty(userInfo.getAvatarUrl())) {
                    showToast("头像信息为空");
                } else {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(userInfo.getAvatarUrl());
                    ViewImageActivity.start(this, list, 0, ViewImageActivity.TYPE_DELETE, ViewImageActivity.TYPE_NO_TITLE);
                }
                break;

        }
    }

    /**
     * Must run before initViews, which compares userId against the logged-in account.
     */
    protected void readIntentArgs() {
        userId = getIntent().getStringExtra("PARAM_USERID");
        type = getIntent().getIntExtra("PARAM_TYPE", 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.performers_home_activity);
        // Order matters: the layout must be set before views are looked up, and userId must be
        // read before initViews and requestUserInfo use it.
        readIntentArgs();
        initViews();
        requestUserInfo();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void operation(int what, String result) {
    }


    @Override
    public void operation(int what, String result, Object extra) {
        switch (what) {
            case 1:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // rtn 0 means success; any other value, and any parse or binding exception
                    // caught below, shows the same failure toast.
                    int rtn = jsonObject.getInt("rtn");
                    switch (rtn) {
                        case 0:
                            userInfo = gson.fromJson(result, PubUserInfoApi.class).getData();
                            bindUserInfo(userInfo);
                            break;
                        default:
                            Toast.makeText(mContext, "获得主播主页信息失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logError(TAG, e);
                    Toast.makeText(mContext, "获得主播主页信息失败！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.follow:
                try {
                    // The extra is the Boolean passed by followUser (true) or unfollowUser
                    // (false), so it gives the state the server was asked to set.
                    boolean follow = (boolean) extra;
                    JSONObject jsonObject = new JSONObject(result);
                    int rtn = jsonObject.getInt("rtn");
                    if (rtn == 0) {
                        // Updates the cached profile in place and posts an IntBoolPair of user id
                        // and new follow state so that other screens can reflect the change.
                        userInfo.setIsFollowing(follow);
                        if (follow) {
                            tvFollow.setText("已关注");
                        } else {
                            tvFollow.setText("+关注");
                        }
                        EventBus.getDefault().post(new IntBoolPair(userInfo.getUserId(), userInfo.isIsFollowing()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.logError(TAG, e);
                    showToast("关注失败");
                }
                // Runs after both success and JSON failure, giving back the click that
                // OnClickCheckNetWork disabled.
                tvFollow.setClickable(true);
                break;

        }
    }

    @Override
    protected void setErrorView() {
        super.setErrorView();
        ivBack2 = (ImageView) findViewById(R.id.mIvBack2);
        ivBack2.setOnClickListener(this);
    }

    @Override
    protected void setErrorViewRequest() {
        requestUserInfo();
        EventBus.getDefault().post(new StringWrapper("DiscoveryFragment"));
        EventBus.getDefault().post(new StringWrapper("DiscoveryFragment"));
    }
}
