package com.valrador.meidou.home;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.runmit.libsdk.update.Update;
import com.valrador.mdcommon.util.AppInfo;
import com.valrador.meidou.event.EmptyBadge;
import com.valrador.meidou.R;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.av.GiftHelper;
import com.valrador.meidou.av.control.QavsdkControl;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.meidou.db.MessageDao;
import com.valrador.meidou.discovery.DiscoveryFragment;
import com.valrador.meidou.domain.Account;
import com.valrador.meidou.domain.BaseAccount;
import com.valrador.meidou.domain.UserInfo;
import com.valrador.meidou.domain.db.MDMessage;
import com.valrador.meidou.event.CounterState;
import com.valrador.meidou.event.EmptyCarrier;
import com.valrador.meidou.event.EmptyBeacon;
import com.valrador.meidou.event.EmptyMarker;
import com.valrador.meidou.event.EmptyNotice;
import com.valrador.meidou.event.EmptySignal;
import com.valrador.meidou.event.EmptyTicket;
import com.valrador.meidou.event.NamedFlagPair;
import com.valrador.meidou.event.PositionHolder;
import com.valrador.meidou.event.SizeHolder;
import com.valrador.meidou.login.LoginActivity;
import com.valrador.meidou.login.LoginLauncher;
import com.valrador.meidou.msg.MsgBoxActivity;
import com.valrador.meidou.ranklist.RanklistPagerFragment;
import com.valrador.meidou.search.SearchActivity;
import com.valrador.meidou.usercenter.UserAttentionActivity;
import com.valrador.meidou.usercenter.UserCenterFragment;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.RoomJumper;
import com.valrador.meidou.utils.ToastUtil;
import com.valrador.meidou.widget.PagerSlidingTabStrip;
import com.valrador.meidou.widget.WaitingAnimationDialog;
import com.tencent.TIMGroupManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the four top-level tab fragments, switching between them by hide/show rather than replace
 * so each keeps its state. It also drives the AV context lifecycle from EventBus events and local
 * broadcasts.
 */
public class HomeActivity extends BaseServerActivity implements View.OnClickListener {

    String tag = HomeActivity.class.getSimpleName();
    int tabIndex;
    private TextView versionTypeView;
    private RadioGroup tabGroup;
    private Toolbar toolbar;
    public PagerSlidingTabStrip tabStrip;
    private MessageDao messageDao;


    private Fragment nowFragment;
    public HomeFragment homeFragment;
    public DiscoveryFragment discoveryFragment;
    public RanklistPagerFragment ranklistFragment;
    public UserCenterFragment userCenterFragment;

    private ImageView searchIcon;
    private ImageView msgIcon;

    private TextView titleView;
    private BroadcastReceiver messageReceiver;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    int pendingIndex = 0;
    TextView hotTab;
    TextView followTab;

    private com.google.gson.Gson gson = new com.google.gson.Gson();
    private boolean startByWelcome = false;
    QavsdkControl qavsdkControl;
    private boolean needRestartContext;
    private String performerId = null;
    private long lastBackPressTime = 0;
    /**
     * 用户信息
     */
    ProfileEditModel userInfo;

    private static boolean flagA = false;
    private static boolean flagB = true;


    private void initViews() {
        versionTypeView = (TextView) findViewById(R.id.versionType);
        String versionType = AppInfo.getMetaData("VERSIONTYPE");
        // Only "stageMarmot" shows a label; every other build type clears it.
        if (versionType.equals("marmot") || versionType.equals("coolpad")) {
            versionTypeView.setText("");
        } else if (versionType.equals("stageMarmot")) {
            versionTypeView.setText("测试版本");
        } else {
            versionTypeView.setText("");
        }

        messageDao = new MessageDao(HomeActivity.this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        searchIcon = (ImageView) findViewById(R.id.mIvSearch);
        titleView = (TextView) findViewById(R.id.mTvTitle);
        msgIcon = (ImageView) findViewById(R.id.mIvMsg);

        searchIcon.setOnClickListener(this);
        msgIcon.setOnClickListener(this);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabStrip_main);
        tabStrip.setOnPageChangeListener(new HomeTabPageChangeListener(this));

        hotTab = (TextView) findViewById(R.id.home_hot);
        followTab = (TextView) findViewById(R.id.home_follow);

        tabGroup = (RadioGroup) findViewById(R.id.mRgHometab);
        tabGroup.setOnTouchListener(new HomeActivityTouchListener(this));
        tabGroup.setOnCheckedChangeListener(new HomeTabCheckedListener(this));
    }

    /**
     * Re-finds fragments by the tags they were added with, so these strings must match those
     * passed to add(). The saved "nowFragmentTag" must be present; an unknown value leaves
     * nowFragment null and every fragment below gets hidden.
     */
    private void restoreFragments(Bundle savedInstanceState) {
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("HomeFragment");

        discoveryFragment = (DiscoveryFragment) getSupportFragmentManager().findFragmentByTag("DiscoveryFragment");

        ranklistFragment = (RanklistPagerFragment) getSupportFragmentManager().findFragmentByTag("RanklistPagerFragment");
        userCenterFragment = (UserCenterFragment) getSupportFragmentManager().findFragmentByTag("UserCenterFragment");

        switch (savedInstanceState.getString("nowFragmentTag")) {
            case "HomeFragment":
                nowFragment = homeFragment;
                break;
            case "DiscoveryFragment":
                nowFragment = discoveryFragment;
                break;
            case "RanklistPagerFragment":
                nowFragment = ranklistFragment;
                break;
            case "UserCenterFragment":
                nowFragment = userCenterFragment;
                break;
        }

        // Hide every restored fragment except the current one so they do not draw on top of each
        // other. Null entries in the manager's list are skipped.
        List<Fragment> views = getSupportFragmentManager().getFragments();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (views != null) {
            for (Fragment fragment : views) {
                if (fragment == null) {
                    continue;
                }
                if (fragment != nowFragment) {
                    transaction.hide(fragment);
                } else {
                    transaction.show(fragment);

                }
            }
            transaction.commit();
        }
    }

    /**
     * The message is used as the fragment tag on first add. It must be one of the names
     * restoreFragments looks up, or the fragment cannot be recovered after recreation. Requires a
     * non-null current fragment to hide.
     */
    final void switchFragment(Fragment fragment, String message) {
        if (nowFragment != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (fragment.isAdded()) {
                transaction.hide(nowFragment)
                        .show(fragment)
                        .commit();
            } else {
                transaction.hide(nowFragment)
                        .add(R.id.content, fragment, message)
                        .commit();
            }

            nowFragment = fragment;
            if (null != nowFragment) {
                notifyFragmentVisible();
            }
        }
    }

    final void updateHeaderTitle(String title) {
        titleView.setText(title);
        showTitleView();
    }

    private void showTitleView() {
        titleView.setVisibility(View.VISIBLE);
        tabStrip.setVisibility(View.GONE);
    }


    final void joinGroup(String groupId) {
        Toast.makeText(this, "申请加群groupId:" + groupId, Toast.LENGTH_LONG).show();
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "申请加入" + groupId, new HomeJoinGroupCallback(this));
    }


    final void showTabStrip() {
        titleView.setVisibility(View.GONE);
        tabStrip.setVisibility(View.VISIBLE);
    }

    final void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    final void hideToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    final void expandToolbar() {
        AppBarLayout.LayoutParams mParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        // 21 = 1 + 4 + 16, i.e. SCROLL | ENTER_ALWAYS | SNAP: the toolbar scrolls away and snaps
        // back on any upward scroll.
        mParams.setScrollFlags(21);
        toolbar.setLayoutParams(mParams);
    }

    final void collapseToolbar() {
        AppBarLayout.LayoutParams mParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        // 0 clears all scroll flags, pinning the toolbar in place.
        mParams.setScrollFlags(0);
        toolbar.setLayoutParams(mParams);
    }

    /**
     * Only used on a fresh start; the "HomeFragment" tag is what restoreFragments searches for
     * later.
     */
    private void addHomeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (homeFragment == null) {
            homeFragment = HomeFragment.newInstance();
        }
        nowFragment = homeFragment;

        transaction.add(R.id.content, homeFragment, "HomeFragment").show(homeFragment);
        transaction.commit();
    }

    private void requestUserInfo() {
        if (AccountManager.isLoggedIn(mContext)) {
            // Request id 3 routes the response to the user-info branch of operation().
            request(3, "https://api.service.example/api/v1/user/info", null, 0, null, true);
        }
    }

    /**
     * The receiver instance is reused if it already exists. unregisterReceivers nulls it, so a
     * later registration builds a new one.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valrador.meidou.action.user_login_success");
        filter.addAction("com.valrador.meidou.action.user_logout_success");
        filter.addAction("com.valrador.meidou.action.update_base_data");
        filter.addAction("com.tencent.avsdk.ACTION_START_CONTEXT_COMPLETE");
        filter.addAction("com.tencent.avsdk.ACTION_CLOSE_CONTEXT_COMPLETE");
        if (messageReceiver == null) {
            messageReceiver = new HomeAvContextReceiver(this);
        }

        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(messageReceiver, filter);
    }

    private void unregisterReceivers() {
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(mContext)
                    .unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
    }

    /**
     * No-op when a context already exists or no account is stored. An empty user sig only shows a
     * toast and starts nothing.
     */
    private void startAVContext() {
        if (!qavsdkControl.hasAVContext()) {
            if (AccountManager.hasAnyAccount(mContext)) {
                BaseAccount account = AccountManager.getCurrentAccount(mContext);
                String userid = Integer.toString(account.getUserId());
                String userSig = account.getUsersig();
                if (userSig != null && !userSig.equals("")) {
                    Logger.logDebug(tag, "startContext: " + userid);
                    int mLoginErrorCode = qavsdkControl.startContext(userid, userSig);
                    Logger.logDebug(tag, "startContext mLoginErrorCode   " + mLoginErrorCode);
                } else {
                    showToast("user sig is empty");
                }
            }
        }
    }

    /**
     * The in-stop flag is cleared immediately after requesting the stop.
     */
    private void stopAVContext() {
        qavsdkControl.stopContext();
        qavsdkControl.setIsInStopContext(false);
    }

    /**
     * A logged-in account fills the full profile. Otherwise the current base account is used, with
     * its user id doubling as the phone number. userInfo is assigned even when the app has no
     * profile model, so it can be null.
     */
    private void syncAccountToApp() {
        ProfileEditModel profileEditModel = MeidouApp.getInstance().getProfileEditModel();
        if (AccountManager.isLoggedIn(mContext)) {
            if (null != profileEditModel) {
                Account mAccount = AccountManager.getAccount(mContext);
                profileEditModel.setPhoneNumber(mAccount.getPhoneNumber());
                profileEditModel.setNickName(mAccount.getNickName());
                profileEditModel.setHintText(mAccount.getNickName());
                profileEditModel.setUsersig(mAccount.getUsersig());
                profileEditModel.setAvatarUrl(mAccount.getAvatarUrl());
                profileEditModel.setGender(mAccount.getGender());
                profileEditModel.setUserId(mAccount.getUserId());
                profileEditModel.setGiftFree(mAccount.getGiftFree().intValue());
            }
        } else {
            if (AccountManager.hasAnyAccount(mContext)) {
                BaseAccount account = AccountManager.getCurrentAccount(mContext);
                if (null != profileEditModel) {
                    profileEditModel.setUserId(account.getUserId());
                    profileEditModel.setPhoneNumber(Integer.toString(account.getUserId()));
                    profileEditModel.setNickName(account.getNickName());
                    profileEditModel.setUsersig(account.getUsersig());
                }
            }
        }
        userInfo = profileEditModel;
    }

    /**
     * Only whether any type-0 message is unread matters; the count just picks the icon.
     */
    private void updateMsgIcon() {
        int unreadCount = 0;
        List<MDMessage> msgList = messageDao.getMsgByType(0);
        for (int i = 0; i < msgList.size(); i++) {
            if (!msgList.get(i).getRead()) {
                unreadCount++;
            }
        }
        if (unreadCount > 0) {
            msgIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_msg_tip));
        } else {
            msgIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_msg));
        }
    }

    /**
     * Posts a visibility event for the current fragment. For the home fragment it also posts one
     * for the inner tab picked by tabIndex: 0 is hot, anything else is follow.
     */
    private void notifyFragmentVisible() {
        if (this.nowFragment != null) {
            nowFragment.setUserVisibleHint(true);
            EventBus.getDefault().post(new NamedFlagPair(nowFragment.getClass().getSimpleName(), true));
            if (nowFragment.getClass().getSimpleName().equals(HomeFragment.class.getSimpleName())) {
                if (tabIndex == 0) {
                    EventBus.getDefault().post(new NamedFlagPair(HotFragment.class.getSimpleName(), true));
                } else {
                    EventBus.getDefault().post(new NamedFlagPair(FollowFragment.class.getSimpleName(), true));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvSearch:
                this.startActivity(new Intent(mContext, SearchActivity.class));
                break;

            case R.id.mIvMsg:
                if (AccountManager.isLoggedIn(mContext)) {
                    Intent intent = new Intent(mContext, MsgBoxActivity.class);
                    this.startActivity(intent);
                } else {
                    LoginActivity.start(mContext, 0, false);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_activity);
        initViews();

        // A null bundle means a fresh start; otherwise the fragment manager has already re-added
        // the old fragments.
        if (savedInstanceState == null) {
            addHomeFragment();
        } else {
            this.restoreFragments(savedInstanceState);
        }

        EventBus.getDefault().register(this);

        requestUserInfo();
        qavsdkControl = MeidouApp.getInstance().getQavsdkControl();
        // Fills the profile from the stored account right away. It runs again when the user-info
        // response arrives.
        syncAccountToApp();
        registerReceivers();
        GiftHelper.getInstance().initGiftList();

        startByWelcome = getIntent().getBooleanExtra("start_by_welcome", false);
        performerId = getIntent().getStringExtra("performerId");
        // From the welcome screen, or with no existing context, start directly. Otherwise the old
        // context is stopped first, and needRestartContext lets the EmptySignal handler start a
        // new one.
        if (startByWelcome || !qavsdkControl.hasAVContext()) {
            startAVContext();
        } else {
            needRestartContext = true;
            stopAVContext();
        }

        Update cUpdate = new Update(HomeActivity.this);

        cUpdate.checkUpdate(41, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        stopAVContext();
        unregisterReceivers();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(EmptyBadge event) {
        ToastUtil.show(this, "您的帐号在其他设备登录!");
        LoginLauncher.startLoginWithType(HomeActivity.this, true, LoginActivity.TYPE_OTHER_DEVICE);
        // Stops lower-priority subscribers from also reacting to the same event.
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe
    public void onEventMainThread(EmptyBeacon event) {
        needRestartContext = true;
        Log.d(tag, "onEventMainThread changeAccount");
        stopAVContext();
    }

    @Subscribe
    public void onEventMainThread(CounterState event) {
        Log.d(tag, "onEventMainThread IMReLoginEvent");
        BaseAccount account = AccountManager.getCurrentAccount(mContext);
        String userid = Integer.toString(account.getUserId());
        String userSig = account.getUsersig();
        Logger.logInfo(tag, "userid:" + userid);
        qavsdkControl.IMReLogin(userid, userSig);
    }

    /**
     * A non-zero size is treated as a failed start. On success a pending restart takes precedence
     * over a pending room jump, so the jump waits for the next success. The waiting dialog closes
     * in every branch.
     */
    @Subscribe
    public void onEventMainThread(SizeHolder event) {
        if (event.getSize() != 0) {
            ToastUtil.show(this, "start context failed");

        } else if (needRestartContext) {
            needRestartContext = false;
            EventBus.getDefault().post(new EmptyMarker());
        } else if (performerId != null) {
            // performerId must be a decimal integer string, or parseInt throws. It is cleared so
            // the jump happens only once.
            RoomJumper.jumpToRoomByNumber(this, Integer.parseInt(performerId), 0);
            performerId = null;
        }
        WaitingAnimationDialog.close();
    }

    @Subscribe
    public void onEventMainThread(EmptyCarrier event) {
        needRestartContext = true;
        startAVContext();
    }

    /**
     * Restarts only if a stop was requested with restart intent. The flag stays set until a
     * successful start clears it.
     */
    @Subscribe
    public void onEventMainThread(EmptySignal event) {
        Logger.logInfo(tag, "onEventMainThread restartContext:" + needRestartContext);
        if (needRestartContext) {
            startAVContext();
        }
    }

    @Subscribe
    public void onEventMainThread(EmptyTicket event) {
        needRestartContext = true;
        stopAVContext();
    }

    @Subscribe
    public void onEventMainThread(EmptyNotice event) {
        updateMsgIcon();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second back press within 2000 ms exits. For example, presses at 10000 ms and 11500
            // ms exit, while 10000 ms and 12500 ms only show the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), getString(R.string.lib_double_click_logout), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                // Ends the whole process, not just this activity.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String from = intent.getStringExtra("TAG");
        if (from != null && from.equals(UserAttentionActivity.class.getSimpleName())) {
            // Clearing first makes check() fire the change listener even when Home was already
            // checked.
            tabGroup.clearCheck();
            tabGroup.check(R.id.mRbHome);
            // Moves the home pager to its first page.
            EventBus.getDefault().post(new PositionHolder(0));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        notifyFragmentVisible();
        updateMsgIcon();

        Logger.logInfo(tag, nowFragment.getTag() + " nowFragment.setUserVisibleHint true       ");
    }

    /**
     * The tag saved here is what restoreFragments switches on after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (nowFragment != null) {
            outState.putString("nowFragmentTag", nowFragment.getTag());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Ignores null or empty bodies and any body not ending in "}". Request 2 merges login data;
     * request 3 refreshes user info.
     */
    @Override
    public void operation(int requestId, String response) {
        if (response != null) {
            if (0 == response.length()) {
                Logger.logDebug(tag, "response's length is 0");
            } else {
                if (!response.endsWith("}")) {
                    Logger.logDebug(tag, "run response is not json style" + response);
                } else {

                    switch (requestId) {
                        case 2:
                            try {
                                JSONObject jObj = new JSONObject(response);
                                int rtn = jObj.getInt("rtn");
                                switch (rtn) {
                                    case 0:
                                        String combine = jObj.getString("data");
                                        AccountManager.mergeLoginAccount(HomeActivity.this, combine);
                                        break;

                                    default:
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Logger.logError(tag, e);
                            }
                            break;

                        case 3:// 单纯获取用户信息
                            try {
                                JSONObject res = new JSONObject(response);
                                int rtn = res.getInt("rtn");
                                // "data" is read before rtn is checked, so a reply without it
                                // throws. That lands in the catch and shows the failure toast.
                                String data1 = res.getString("data");
                                switch (rtn) {
                                    case 0:
                                        AccountManager.userInfo = gson.fromJson(data1, UserInfo.class);
                                        AccountManager.updateAccountInfo(mContext, AccountManager.userInfo);
                                        // Re-syncs the app profile now that the stored account
                                        // holds the fresh values.
                                        syncAccountToApp();
                                        break;
                                    default:
                                        Toast.makeText(mContext, "获得用户信息失败！", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.logError(tag, e);
                                Toast.makeText(mContext, "获得用户信息失败!!!", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:
                            break;
                    }
                }

            }
        }
    }

    @Override
    public void operationError(int requestId, String response) {

    }
}
