/*
 * Runs the screen a viewer sees inside a live room. onCreate reads the room and performer from the
 * launching intent, binds the shared video control to the video layer, opens the room's IM group
 * conversation, builds the presenters, and tells the server the viewer entered. Incoming IM
 * messages pass through refreshChat and become chat rows, danmaku, gift animations, member counts
 * or a room close. Chat and gift notices go out through the same group conversation, and their
 * send callbacks display them. Server answers for gifts and shares arrive in operation, matched by
 * request id. Every exit funnels through leaveRoom, which runs once, and onDestroy undoes what
 * onCreate registered.
 */
package com.valrador.meidou.av;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valrador.mdcommon.dialog.DialogBuilder;
import com.valrador.mdcommon.widget.loveeffect.LoveLayout;
import com.valrador.meidou.R;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.av.anim.GiftAnimationHelper;
import com.valrador.meidou.av.anim.GiftAnimationModel;
import com.valrador.meidou.av.control.QavsdkControl;
import com.valrador.meidou.av.presenter.DanmakuPresenter;
import com.valrador.meidou.av.presenter.HostAreaPresenter;
import com.valrador.meidou.av.presenter.MemberListPresenter;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.meidou.domain.Account;
import com.valrador.meidou.domain.BaseAccount;
import com.valrador.meidou.domain.DanmakuInfoApi;
import com.valrador.meidou.domain.LiveRoomApi;
import com.valrador.meidou.domain.LiveRoomApi.PerformerBean;
import com.valrador.meidou.domain.LiveRoomApi.RoomBean;
import com.valrador.meidou.domain.MemberApi;
import com.valrador.meidou.domain.ProgramApi;
import com.valrador.meidou.domain.TaskSharInfo;
import com.valrador.meidou.domain.db.Gift;
import com.valrador.meidou.domain.nickname.NickNameBean;
import com.valrador.meidou.domain.nickname.NickNameParsing;
import com.valrador.meidou.signin.MakeGiftActivity;
import com.valrador.meidou.usercenter.RechargeActivity;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.MessageType;
import com.valrador.meidou.utils.ShareHelper;
import com.valrador.meidou.utils.ToastUtil;
import com.valrador.meidou.utils.VolleyHelper;
import com.valrador.meidou.widget.plugin.PluginUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.av.TIMAvManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The live room a viewer watches: the host's video, the room chat, danmaku, gifts and their
 * animations, hearts, the viewers, the host header, the vote plugin, sharing, recording and push
 * streaming. StartRoomActivity opens it (for result) once the AV room is entered, with the extras
 * "Live" (LiveRoomApi) and "programBean" (ProgramApi, null without a program). It answers
 * RESULT_NEXT_ROOM, RESULT_PREVIOUS_ROOM or RESULT_CLOSE_ROOM; closing also opens GameOverActivity.
 */
public class AvActivity extends BaseServerActivity {
    /**
     * Tag that trace passes to Logger for every log line of this screen.
     */
    static String TAG = "AvActivity";

    /**
     * Set when the server or the IM group says the room is gone, so the game-over screen says the
     * live has ended.
     */
    static boolean LEVAE_MODE = false;

    /**
     * Request ids given to request(); operation switches on them to tell the answers apart.
     * LeaveRoomId has no case there, so the leave answer lands in the default branch.
     */
    private static final int SendGiftId = 0x2001;
    private static final int ShareTaskId = 0x2002;
    private static final int LeaveRoomId = 0x2003;
    /**
     * System-notice subtype whose data handleSystemMessage hands to mPluginUtil as a new plugin
     * view.
     */
    private static final String PLUGIN_SUBTYPE = "vote";

    /**
     * App-wide video control, taken from MeidouApp and bound to this screen's video layer in
     * onCreate; onResume, onPause and onDestroy forward to it.
     */
    QavsdkControl mQavsdkControl;
    int mRotationAngle = 0;
    /**
     * Elapsed seconds that updateDuration formats as hh:mm:ss; for example 3725 gives 3725/3600 =
     * 1, (3725 % 3600)/60 = 2 and 3725 % 60 = 5, so "01:02:05".
     */
    int second = 0;

    /**
     * Android's Handler gives each message to the MessageHandlerCallback first and calls this
     * handleMessage only when that callback returns false.
     */
    final Handler mHandler = new Handler(new MessageHandlerCallback(this)) {
        @Override
        public void handleMessage(Message msg) {
            // The callback has no case for the timer tick, so it is handled here.
            if (msg.what == 257) {
                updateDuration();
            }
        }
    };

    /**
     * Chat rows live in mArrayListChatEntity, which is handed to this adapter; removeChatItem and
     * getMessage change that list directly and then ask the adapter to redraw.
     */
    ChatMsgListAdapter mChatMsgListAdapter;
    private ListView mListViewMsgItems;
    private final List<ChatEntity> mArrayListChatEntity = new ArrayList<>();
    /**
     * getMessage clears mIsLoading on both success and error, and sets bMore only when a full page
     * came back.
     */
    boolean mIsLoading = false;
    boolean bMore = true;
    boolean bNeverLoadMore = true;
    /**
     * Page size for getMessage: if 20 are asked for and 20 return, bMore stays true; if 12 return,
     * bMore becomes false.
     */
    int mLoadMsgNum = 20;

    /**
     * The close-confirm dialog; it is kept in a field so onDestroy can dismiss it if it is still
     * showing.
     */
    Dialog dialog;
    /**
     * Performer's user id as text. It serves as the video identifier, as performerId in server
     * calls, and as the sender that tells host custom messages apart from the rest.
     */
    String mHostIdentifier;
    /**
     * Room id in decimal text. It is both the IM group id and the conversation peer that
     * refreshChat filters on.
     */
    String groupId;
    RoomBean mRoom;
    private PerformerBean mHost;
    private LiveRoomApi mLiveRoomApi;
    private ProgramApi mProgram;
    /**
     * Starts at the performer's received points; onGift adds price times count for each paid gift
     * sent to this host.
     */
    private int mReceivedPoint;

    View mOldGiftItem;
    int mSelectedGiftCost;
    /**
     * Stays null until a gift is picked; sendGift refuses to send while it is null.
     */
    String mSelectedGiftId;
    String mSelectedGiftName;
    String mSelectedGiftType;
    /**
     * performerId sent with a gift. onCreate sets it to the host.
     */
    String mGuestId;
    boolean mIsShowNumModel = false;
    /**
     * Gift count sent as giftCount, 1 by default. setSelectNum matches it against the option tags
     * 10, 99 and 520.
     */
    int mLandSelect = 1;
    /**
     * Free-gift count shown in the balance and passed to both gift adapters; setFreeNum replaces
     * it with the server's figure.
     */
    private long mGiftFree;

    ImageLoader imageLoader = ImageLoader.getInstance();
    int praiseNum = 0;
    boolean mRecord = false;
    boolean mpush = false;
    long streamChannelID;

    View mAvScreenLayout;
    float mInitialMotionX;
    float mInitialMotionY;
    int mLastX;
    int mLastY;
    int mScrollType = 0;
    /**
     * Set to 1 by clearScreen and 0 by restoreScreen, which records whether the overlay is slid
     * away.
     */
    int focusPager = 0;

    /**
     * Read once in onCreate. It chooses the gift list layout, the guest avatars, and whether
     * greetings and gifts are also shown as danmaku.
     */
    private boolean mIsOrientationLandScape;
    /**
     * Guard that lets leaveRoom run only once, even when a close arrives from both the IM group
     * and the user.
     */
    private boolean mClosing = false;
    private Gson mGson = new Gson();
    private TIMConversation mGroupConversation;
    /**
     * Registered in initChat and removed in both leaveRoom and onDestroy, because the IM manager
     * holds it globally.
     */
    private final TIMMessageListener mMessageListener = new NewMessageListener(this);
    private VideoOrientationEventListener mOrientationListener;
    private Timer mVideoTimer;
    /**
     * Heart taskswork on this timer's thread rather than the UI thread, which is why heartClick
     * posts the heart through runOnUiThread.
     */
    private Timer mHeartTimer;

    private HostAreaPresenter mHostAreaPresenter;
    private MemberListPresenter mMemberListPresenter;
    private DanmakuPresenter mDanmakuPresenter;
    private GiftAnimationHelper mGiftAnimationHelper;
    private PluginUtil mPluginUtil;
    ShareHelper mShareHelper;
    /**
     * Carries only the room-enter request; its answers go to LeaveModeResultCallback rather than
     * to operation.
     */
    private VolleyHelper mRoomStateHelper;

    private List<Gift> mGiftList;
    private GridPagerAdapter mGridPagerAdapter;
    private LandScapeGiftAdatper mLandScapeGiftAdatper;
    private GiftClickListener mGiftClickListener;

    private TextView mVideoDurationTextView;
    private TextView mContributeTextView;
    private TextView mVideoLoadingView;
    private View mInputLayout;
    private View mBottomBar;
    private View mGiftPanel;
    private View mGiftChatHideView;
    private EditText mMsgInput;
    private CheckBox mDanmakuCheck;
    private LoveLayout mLoveLayout;
    private TextView mGiftBalanceTextView;

    /**
     * Acts only on video-show broadcasts for the host's identifier. A result of 0 hides the
     * loading text. Any other value, or a missing extra (read as -1), shows the failure text
     * instead.
     */
    private final BroadcastReceiver mVideoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // String.valueOf turns a null identifier into "null", so the equals call cannot throw
            // here.
            if (QavsdkControl.ACTION_VIDEO_SHOW.equals(intent.getAction())
                    && String.valueOf(mHostIdentifier).equals(intent.getStringExtra(QavsdkControl.EXTRA_IDENTIFIER))) {
                if (intent.getIntExtra(QavsdkControl.EXTRA_AV_ERROR_RESULT, -1) == 0) {
                    mVideoLoadingView.setVisibility(View.GONE);
                } else {
                    mVideoLoadingView.setText(R.string.av_video_failed);
                }
            }
        }
    };

    /**
     * Expects the "Live" extra. Without it, getRoom on a null LiveRoomApi throws, and the rest of
     * the fields derive from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av_activity);
        // The flag is static and outlives earlier instances, so each new room starts with it
        // cleared.
        LEVAE_MODE = false;

        mLiveRoomApi = getIntent().getParcelableExtra("Live");
        mProgram = getIntent().getParcelableExtra("programBean");
        mRoom = mLiveRoomApi.getRoom();
        mHost = mLiveRoomApi.getPerformer();
        mHostIdentifier = String.valueOf(mHost.getUserId());
        mGuestId = mHostIdentifier;
        groupId = "" + mRoom.getRoomId();
        mReceivedPoint = mHost.getPointReceived();
        mIsOrientationLandScape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        MeidouApp.getInstance().setHostInfo(new MemberInfo(mHostIdentifier, mHost.getNickName()));

        mQavsdkControl = MeidouApp.getInstance().getQavsdkControl();
        // The video control is bound before initViews so it owns the video layer before the
        // overlay views are wired.
        mQavsdkControl.onCreate(this, findViewById(R.id.av_video_layer));
        // Created here but only enabled in onResume and disabled in onPause, so the sensor runs
        // only while the screen is in front.
        mOrientationListener = new VideoOrientationEventListener(this, this, SensorManager.SENSOR_DELAY_UI);

        // Views and the chat list must exist before the presenters and the gift helper below,
        // which look up their own views in the same layout.
        initViews();
        initChat();
        initGiftPanel();

        mHostAreaPresenter = new HostAreaPresenter(this, groupId, mHost, mHost.isIsFollowing(), mRoom.getCurrentSceneId());
        mHostAreaPresenter.setAudienceNum(mRoom.getCurrentMembers());
        mMemberListPresenter = new MemberListPresenter(this, groupId, mIsOrientationLandScape);
        mMemberListPresenter.retrieveMemberList();
        mDanmakuPresenter = new DanmakuPresenter(this, (DanmakuView) findViewById(R.id.danmaku_view));
        mDanmakuPresenter.setOrientation(mIsOrientationLandScape);
        mPluginUtil = new PluginUtil(this, mRoom.getRoomId(), (LinearLayout) findViewById(R.id.plugin_layout), (ImageView) findViewById(R.id.plugin_btn));

        DisplayMetrics dm = getResources().getDisplayMetrics();
        mGiftAnimationHelper = new GiftAnimationHelper(mHost);
        mGiftAnimationHelper.initSmallAnimation((LinearLayout) findViewById(R.id.small_gift_item_1), (LinearLayout) findViewById(R.id.small_gift_item_2));
        mGiftAnimationHelper.initBigAnimation((FrameLayout) findViewById(R.id.big_gift_container), dm.widthPixels, dm.heightPixels);
        mGiftAnimationHelper.initSiteAnimation((LinearLayout) findViewById(R.id.site_gift_layout));

        IntentFilter filter = new IntentFilter(QavsdkControl.ACTION_VIDEO_SHOW);
        registerReceiver(mVideoReceiver, filter);
        // Posted rather than run inline, so the host video request runs on the main looper after
        // onCreate has returned.
        mHandler.post(new HostRequestRunnable(this));

        mVideoTimer = new Timer();
        // First tick one second after creation, then one every second until onDestroy cancels the
        // timer.
        mVideoTimer.schedule(new VideoTimerTask(this), 1000, 1000);
        // Nothing is scheduled on this timer yet; each heart button press adds one task with no
        // delay.
        mHeartTimer = new Timer();

        // The server answers a non-zero rtn when the room is gone, and the room then closes.
        mRoomStateHelper = new VolleyHelper(this, new LeaveModeResultCallback(this));
        Map<String, String> params = new HashMap<>();
        params.put("performerId", mHostIdentifier);
        mRoomStateHelper.sendRequest(0, "https://api.example/api/v1/user/room/enter", params, 1, false);
    }

    /**
     * Looks up the overlay views and routes the bottom-bar buttons to onClick. Anything those
     * buttons do not handle falls through to the base class.
     */
    private void initViews() {
        mAvScreenLayout = findViewById(R.id.av_screen_layout);
        mAvScreenLayout.setOnTouchListener(new ScreenTouchListener(this));
        mVideoDurationTextView = (TextView) findViewById(R.id.video_duration);
        mVideoLoadingView = (TextView) findViewById(R.id.video_loading);
        mContributeTextView = (TextView) findViewById(R.id.contribute_num);
        // Shows the performer's received points as they were at entry; onGift updates the text
        // later.
        mContributeTextView.setText(getString(R.string.av_contribute, mReceivedPoint));
        mContributeTextView.setOnClickListener(new ContributeClickListener(this));
        mInputLayout = findViewById(R.id.input_layout);
        mBottomBar = findViewById(R.id.av_bottom_bar);
        mMsgInput = (EditText) findViewById(R.id.msg_input);
        mDanmakuCheck = (CheckBox) findViewById(R.id.danmaku_check);
        mLoveLayout = (LoveLayout) findViewById(R.id.love_layout);

        findViewById(R.id.btn_chat).setOnClickListener(this);
        findViewById(R.id.btn_send_msg).setOnClickListener(this);
        findViewById(R.id.bottom_button_gift).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_heart).setOnClickListener(this);
        findViewById(R.id.btn_record).setOnClickListener(this);
        findViewById(R.id.btn_push_stream).setOnClickListener(this);
        findViewById(R.id.btn_close_video).setOnClickListener(this);

        // Guests of the program show as avatars in landscape.
        if (mIsOrientationLandScape && mProgram != null && mProgram.getGuests() != null) {
            RecyclerView guestList = (RecyclerView) findViewById(R.id.guest_list);
            guestList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            LandScapeGuestAdatper guestAdatper = new LandScapeGuestAdatper(this, mProgram.getGuests());
            guestAdatper.setOnItemClickListener(new GuestClickListener(this));
            guestList.setAdapter(guestAdatper);
            guestList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter starts with an empty member list. Registering the message listener here is what
     * makes refreshChat start receiving group traffic.
     */
    private void initChat() {
        mListViewMsgItems = (ListView) findViewById(R.id.im_msg_listview);
        mChatMsgListAdapter = new ChatMsgListAdapter(this, mArrayListChatEntity, new ArrayList<MemberInfo>(),
                MeidouApp.getInstance().getProfileEditModel());
        mListViewMsgItems.setAdapter(mChatMsgListAdapter);
        mListViewMsgItems.setOnItemClickListener(new ChatItemClickListener(this));
        mListViewMsgItems.setOnScrollListener(new ChatListScrollListener(this));
        mListViewMsgItems.setOnTouchListener(new KeyboardHideTouchListener(this));

        // The one conversation object used by sendMessage, sendTypedMessage, sendGiftMessage and
        // getMessage.
        mGroupConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
        TIMManager.getInstance().addMessageListener(mMessageListener);
    }

    /**
     * Builds the gift panel. The free count is read before the adapters are created because both
     * take it in their constructors.
     */
    private void initGiftPanel() {
        mGiftPanel = findViewById(R.id.gift_panel);
        mGiftChatHideView = findViewById(R.id.gift_chat_hide);
        mGiftChatHideView.setOnClickListener(new GiftChatHideListener(this));
        mGiftBalanceTextView = (TextView) findViewById(R.id.gift_balance);
        findViewById(R.id.send_gift).setOnClickListener(this);

        Account account = AccountManager.getAccount(this);
        // A missing account, or a missing giftFree value, gives 0 free gifts.
        mGiftFree = account != null && account.getGiftFree() != null ? account.getGiftFree() : 0;
        GiftHelper.getInstance().initGiftList();
        mGiftList = GiftHelper.getInstance().getGiftList();
        mGiftClickListener = new GiftClickListener(this);

        TextView rb1 = (TextView) findViewById(R.id.num_option_1);
        TextView rb2 = (TextView) findViewById(R.id.num_option_2);
        TextView rb3 = (TextView) findViewById(R.id.num_option_3);
        TextView numberText = (TextView) findViewById(R.id.git_number_tv);
        // The tags are boxed Integers, so setSelectNum can compare them with equals against the
        // autoboxed mLandSelect.
        rb1.setTag(10);
        rb2.setTag(99);
        rb3.setTag(520);
        rb1.setOnClickListener(new NumOption1ClickListener(this, rb1, rb2, rb3, numberText));
        rb2.setOnClickListener(new NumOption2ClickListener(this, rb1, rb2, rb3, numberText));
        rb3.setOnClickListener(new NumOption3ClickListener(this, rb1, rb2, rb3, numberText));
        TextView numModel = (TextView) findViewById(R.id.tv_num_model_bg);
        numModel.setOnClickListener(new NumModelToggleListener(this, numModel, (LinearLayout) findViewById(R.id.gift_num)));

        GridView giftGrid = (GridView) findViewById(R.id.gift_grid);
        RecyclerView giftList = (RecyclerView) findViewById(R.id.gift_list);
        // Landscape uses a horizontal RecyclerView of gifts. Portrait uses the GridView with the
        // pager adapter.
        if (mIsOrientationLandScape) {
            giftGrid.setVisibility(View.GONE);
            giftList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            mLandScapeGiftAdatper = new LandScapeGiftAdatper(this, mGiftList, mGiftFree);
            mLandScapeGiftAdatper.setOnItemClickListener(mGiftClickListener);
            giftList.setAdapter(mLandScapeGiftAdatper);
            giftList.setVisibility(View.VISIBLE);
            // With a program, the viewer first picks which host the gift goes to.
            if (mProgram != null && mProgram.getHost() != null) {
                // The recipient list holds only the program's host, as a single entry.
                List<ProgramApi.HostBean> hosts = new ArrayList<>();
                hosts.add(mProgram.getHost());
                RecyclerView userList = (RecyclerView) findViewById(R.id.user_list);
                TextView selectObject = (TextView) findViewById(R.id.tv_select_object);
                userList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                LandScapeUserAdatper userAdatper = new LandScapeUserAdatper(this, hosts);
                // A corner radius of 360 px is large enough to make the small avatars round, and
                // RGB_565 uses half the memory of ARGB_8888.
                DisplayImageOptions roundOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.icon_portrait).showImageForEmptyUri(R.drawable.icon_portrait)
                        .showImageOnFail(R.drawable.icon_portrait).cacheInMemory(true).cacheOnDisk(true)
                        .displayer(new RoundedBitmapDisplayer(360)).bitmapConfig(Bitmap.Config.RGB_565).build();
                userAdatper.setOnItemClickListener(new HostClickListener(this, (TextView) findViewById(R.id.send_gift_anchor),
                        (ImageView) findViewById(R.id.send_gift_img), roundOptions, selectObject,
                        (RelativeLayout) findViewById(R.id.rl_select_model), giftList, userList));
                userList.setAdapter(userAdatper);
                selectObject.setVisibility(View.VISIBLE);
                userList.setVisibility(View.VISIBLE);
                // The gift list starts hidden behind the recipient list; HostClickListener
                // receives both lists along with the selection views.
                giftList.setVisibility(View.GONE);
            }
        } else {
            mGridPagerAdapter = new GridPagerAdapter(this, mGiftList, mGiftFree);
            // Portrait positions are mapped to gifts and sent to the same listener as landscape
            // clicks, so selection works the same in both layouts.
            mGridPagerAdapter.setGiftSelectionListener(new GridPagerAdapter.GiftSelectionListener() {
                @Override
                public void onGiftSelected(View v, int position) {
                    mGiftClickListener.onItemClick(v, mGiftList.get(position));
                }
            });
            giftGrid.setAdapter(mGridPagerAdapter);
        }
        updateGiftBalance();
    }

    /**
     * Shows the account's money and the free-gift count; when no account exists, the money shows
     * as 0.
     */
    private void updateGiftBalance() {
        Account account = AccountManager.getAccount(this);
        mGiftBalanceTextView.setText(getString(R.string.av_balance, account == null ? 0 : account.getMoney(), mGiftFree));
    }

    // ------------------------------------------------------------------ clicks

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The send, gift and close ids belong to views wired
        // up in initViews, initGiftPanel and showCloseDialog's callers.
        switch (v.getId()) {
            case R.id.btn_chat:
                mBottomBar.setVisibility(View.GONE);
                mInputLayout.setVisibility(View.VISIBLE);
                mMsgInput.requestFocus();
                break;
            case R.id.btn_send_msg:
                String text = mMsgInput.getText().toString().trim();
                // Whitespace-only input is dropped, and the field keeps its text.
                if (text.length() == 0) {
                    return;
                }
                // The danmaku checkbox picks the message type ordinal, which the send callback
                // uses to decide how the text is shown.
                int type = mDanmakuCheck.isChecked() ? MessageType.DANMAKU.ordinal() : MessageType.USER_INPUT.ordinal();
                // The send is posted to the handler, and the input is cleared and the keyboard
                // hidden right away, without waiting for the send result.
                mHandler.post(new MessageSendRunnable(this, type, text));
                mMsgInput.setText("");
                hideMsgIputKeyboard();
                break;
            case R.id.bottom_button_gift:
                hideGiftChat(v, true);
                break;
            case R.id.send_gift:
                sendGift();
                break;
            case R.id.btn_share:
                shareRoom();
                break;
            case R.id.btn_heart:
                // Each press schedules a separate task with no delay on the heart timer's thread.
                mHeartTimer.schedule(new HeartClickTask(this), 0);
                break;
            case R.id.btn_record:
                mHandler.sendEmptyMessage(262);
                break;
            case R.id.btn_push_stream:
                startPushStream();
                break;
            case R.id.btn_close_video:
                showCloseDialog();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showCloseDialog();
    }

    /**
     * Builds a new dialog on each call and overwrites the field; the close button's listener does
     * the actual leaving.
     */
    private void showCloseDialog() {
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.alert_dialog);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(R.string.av_close);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(R.string.av_close_confirm);
        dialog.findViewById(R.id.close_dialog).setOnClickListener(new CloseVideoClickListener(this));
        dialog.show();
    }

    /**
     * Shows the gift panel over the chat (showGift true) or hides it again.
     */
    final void hideGiftChat(View view, boolean showGift) {
        // When the panel opens, both adapters are redrawn and the balance reread, because
        // setFreeNum and gift sends may have changed the counts while the panel was closed.
        if (showGift) {
            if (mGridPagerAdapter != null) {
                mGridPagerAdapter.notifyDataSetChanged();
            }
            if (mLandScapeGiftAdatper != null) {
                mLandScapeGiftAdatper.notifyDataSetChanged();
            }
            updateGiftBalance();
        }
        mGiftPanel.setVisibility(showGift ? View.VISIBLE : View.GONE);
        mGiftChatHideView.setVisibility(showGift ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the chat list and bottom bar holding their space while
        // the panel covers them.
        mListViewMsgItems.setVisibility(showGift ? View.INVISIBLE : View.VISIBLE);
        mBottomBar.setVisibility(showGift ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Hides the soft keyboard and, only if the text input was open, swaps it back for the bottom
     * bar.
     */
    final void hideMsgIputKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mMsgInput.getWindowToken(), 0);
        }
        if (mInputLayout.getVisibility() == View.VISIBLE) {
            mInputLayout.setVisibility(View.GONE);
            mBottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the chosen count option and shows the count.
     */
    final void setSelectNum(TextView rb1, TextView rb2, TextView rb3, TextView numberText) {
        // For example, mLandSelect 99 selects only the option tagged 99 and shows "99". The
        // default 1 matches no tag, so no option is marked.
        for (TextView option : new TextView[]{rb1, rb2, rb3}) {
            option.setSelected(option.getTag().equals(mLandSelect));
        }
        numberText.setText(String.valueOf(mLandSelect));
    }

    // ------------------------------------------------------------------ video

    final void hostRequestView(String identifier) {
        mQavsdkControl.setRemoteHasVideo(identifier, true);
    }

    private void updateDuration() {
        mVideoDurationTextView.setText(String.format("%02d:%02d:%02d", second / 3600, (second % 3600) / 60, second % 60));
    }

    /**
     * The recording name is groupId, an underscore and the current milliseconds, so each start
     * gets a distinct name.
     */
    final void startRecord() {
        TIMAvManager.getInstance().requestMultiVideoRecorderStart(mRoom.getRoomId(), groupId,
                groupId + "_" + System.currentTimeMillis(), new RecordCallBack(this));
    }

    final void startPushStream() {
        // The answer, including any stream address, arrives in StreamUrlCallBack.
        TIMAvManager.getInstance().requestMultiVideoStreamerStart(mRoom.getRoomId(), groupId, new StreamUrlCallBack(this));
    }

    // ------------------------------------------------------------------ chat

    final boolean isTopActivity() {
        // activityStack holds weak references, so a collected entry gives null and compares
        // unequal to this.
        return !MeidouApp.activityStack.isEmpty() && MeidouApp.activityStack.peek().get() == this;
    }

    final void trace(String msg) {
        Logger.logInfo(TAG, msg);
    }

    private String getSelfNickName() {
        BaseAccount account = AccountManager.getCurrentAccount(this);
        // Not logged in gives an empty name.
        return account == null ? "" : account.getNickName();
    }

    private int getSelfLevel() {
        Account account = AccountManager.getAccount(this);
        return account == null ? 0 : account.getLevel();
    }

    /**
     * Sends text to the room's group; TextSendCallBack shows it (and the danmaku) once sent.
     */
    final void sendMessage(int type, String text) {
        // Empty text is dropped. If addElement returns non-zero, nothing is sent and the caller
        // gets no notice.
        if (text.length() == 0) {
            return;
        }
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        if (msg.addElement(elem) != 0) {
            return;
        }
        // The text is only shown once the send succeeds, through TextSendCallBack, which receives
        // the type and the text.
        mGroupConversation.sendMessage(msg, new TextSendCallBack(this, type, text));
    }

    /**
     * Unlike sendMessage, this does not check for empty text; the callback receives only the
     * message type.
     */
    private void sendTypedMessage(MessageType type, String text) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        if (msg.addElement(elem) != 0) {
            return;
        }
        mGroupConversation.sendMessage(msg, new TypedSendCallBack(this, type));
    }

    final void sendCloseMsg() {
        // The nickname joined to a fixed leave text, sent as a LEAVING message.
        sendTypedMessage(MessageType.LEAVING, getSelfNickName() + " 离开了");
    }

    /**
     * Shows this viewer's own danmaku locally. When no account exists, the avatar and user id stay
     * unset.
     */
    final void sendDanmaku(String text) {
        DanmakuInfoApi info = new DanmakuInfoApi();
        Account account = AccountManager.getAccount(this);
        if (account != null) {
            info.setAvatarUrl(account.getAvatarUrl());
            info.setUserId(account.getUserId());
        }
        info.setNickName(getSelfNickName());
        info.setLevel(getSelfLevel());
        info.setMessage(text);
        info.setType(MessageType.DANMAKU.ordinal());
        mDanmakuPresenter.addDanmaku(info);
    }

    /**
     * Shows a message this viewer sent: its text as a chat row of the given type, a gift as the
     * gift's animation and row.
     */
    final void showTextMessage(TIMMessage msg, int type) {
        BaseAccount account = AccountManager.getCurrentAccount(this);
        // Each element is handled on its own: text becomes a self row with this viewer's id, name
        // and level.
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMTextElem) {
                ChatEntity entity = new ChatEntity();
                entity.setElem(elem);
                entity.setSenderID(account == null ? null : String.valueOf(account.getUserId()));
                entity.setSenderName(getSelfNickName());
                entity.setIsSelf(true);
                entity.setInternalMsgType(type);
                entity.setLevel(getSelfLevel());
                mChatMsgListAdapter.addItem(entity);
            } else if (elem instanceof TIMCustomElem) {
                // fromHost is false here, so a close op in a message this viewer sent never closes
                // the room.
                handleCustomMessage((TIMCustomElem) elem, false);
            }
        }
        refreshChatList();
    }

    /**
     * Drops the oldest row, at index 0, if there is one.
     */
    final void removeChatItem() {
        if (!mArrayListChatEntity.isEmpty()) {
            mArrayListChatEntity.remove(0);
            mChatMsgListAdapter.notifyDataSetChanged();
        }
    }

    private void refreshChatList() {
        mChatMsgListAdapter.notifyDataSetChanged();
        // Scrolls to the last row; with no rows this selects -1.
        mListViewMsgItems.setSelection(mChatMsgListAdapter.getCount() - 1);
    }

    /**
     * New messages from the IM listener, newest first: this room's chat, gifts and notices. What
     * this viewer sent is shown by the send callbacks, not here.
     */
    final void refreshChat(List<TIMMessage> msgs) {
        // Walks the list from its end so the oldest of the batch is added first and rows stay in
        // time order.
        for (int i = msgs.size() - 1; i >= 0; i--) {
            TIMMessage msg = msgs.get(i);
            for (int j = 0; j < msg.getElementCount(); j++) {
                TIMElem elem = msg.getElement(j);
                if (elem == null) {
                    continue;
                }
                if (elem.getType() == TIMElemType.GroupSystem) {
                    TIMGroupSystemElem sysElem = (TIMGroupSystemElem) elem;
                    // Group system notices are checked only by group id, so they are handled even
                    // when this viewer's own action caused them.
                    if (groupId.equals(sysElem.getGroupId())) {
                        handleSystemMessage(sysElem);
                    }
                } else if (!msg.isSelf() && msg.getConversation() != null && groupId.equals(msg.getConversation().getPeer())) {
                    if (elem.getType() == TIMElemType.Custom) {
                        // The close op is obeyed only when the sender is exactly the host's
                        // identifier.
                        handleCustomMessage((TIMCustomElem) elem, mHostIdentifier.equals(msg.getSender()));
                    } else if (elem.getType() == TIMElemType.Text) {
                        mChatMsgListAdapter.addItem(toChatEntity(msg, elem));
                    }
                }
            }
        }
        refreshChatList();
    }

    /**
     * With a sender profile, the nickname is parsed into a display name and a level. Without one,
     * the raw sender id is shown as the name and the level is left unset.
     */
    private ChatEntity toChatEntity(TIMMessage msg, TIMElem elem) {
        ChatEntity entity = new ChatEntity();
        entity.setElem(elem);
        entity.setSenderID(msg.getSender());
        entity.setIsSelf(msg.isSelf());
        TIMUserProfile profile = msg.getSenderProfile();
        if (profile != null) {
            NickNameBean bean = NickNameParsing.parse(profile.getNickName());
            entity.setSenderName(bean.getNickName());
            entity.setLevel(bean.getLevel());
        } else {
            entity.setSenderName(msg.getSender());
        }
        entity.setInternalMsgType(MessageType.USER_INPUT.ordinal());
        return entity;
    }

    /**
     * Older messages: the last mLoadMsgNum text messages of the group replace the rows shown.
     */
    final void getMessage() {
        // A null last message asks for the newest page. Both callbacks clear mIsLoading so another
        // load can start.
        mGroupConversation.getMessage(mLoadMsgNum, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                mIsLoading = false;
                trace("get message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                mIsLoading = false;
                bMore = msgs.size() >= mLoadMsgNum;
                // Clearing the shared list means the fetched page replaces the rows already shown;
                // non-text elements are skipped.
                mArrayListChatEntity.clear();
                for (int i = msgs.size() - 1; i >= 0; i--) {
                    TIMMessage msg = msgs.get(i);
                    for (int j = 0; j < msg.getElementCount(); j++) {
                        if (msg.getElement(j) instanceof TIMTextElem) {
                            mChatMsgListAdapter.addItem(toChatEntity(msg, msg.getElement(j)));
                        }
                    }
                }
                mChatMsgListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Custom elements read "<peer>&<op>&<json>": 11 the room was closed (obeyed only when fromHost
     * says the host sent it), 12 a gift.
     */
    private void handleCustomMessage(TIMCustomElem elem, boolean fromHost) {
        try {
            // The limit of 3 keeps any '&' inside the JSON intact: "123&12&{...}" splits into
            // "123", "12" and "{...}".
            String[] items = new String(elem.getData(), "UTF-8").split("&", 3);
            if (items.length < 2) {
                return;
            }
            // A non-numeric op raises NumberFormatException, which is caught below and only
            // logged.
            int op = Integer.parseInt(items[1].trim());
            if (op == 11) {
                if (fromHost) {
                    LEVAE_MODE = true;
                    onCloseVideo();
                }
            } else if (op == 12 && items.length == 3) {
                onGift(new JSONObject(items[2]));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            trace("bad custom message: " + e);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The server's notices to the room (userData {"subtype", "data"}): enter, leave, danmaku, gift
     * and vote; a deleted group means the live has ended.
     */
    private void handleSystemMessage(TIMGroupSystemElem elem) {
        // A deleted group means the room is gone, so it closes without sending a leave message.
        if (elem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE) {
            LEVAE_MODE = true;
            onCloseVideo();
            return;
        }
        if (elem.getSubtype() != TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO) {
            return;
        }
        try {
            // userData must be UTF-8 JSON with a "subtype" string. A missing key or bad JSON
            // throws JSONException, which is only printed.
            JSONObject json = new JSONObject(new String(elem.getUserData(), "UTF-8"));
            String subtype = json.getString("subtype");
            if (subtype.equals("enter")) {
                MemberApi member = mGson.fromJson(json.getJSONObject("data").toString(), MemberApi.class);
                // The member count is updated only when the presenter reports that the list
                // changed.
                if (mMemberListPresenter.addMember(member)) {
                    updateMemberNumberView(mMemberListPresenter.getMemberNumbers());
                }
                TIMTextElem text = new TIMTextElem();
                text.setText("欢迎" + member.getNickName() + "进入房间!");
                ChatEntity entity = new ChatEntity();
                entity.setElem(text);
                entity.setInternalMsgType(MessageType.GREETINGS.ordinal());
                mChatMsgListAdapter.addItem(entity);
                // In landscape the greeting also runs as a danmaku.
                if (mIsOrientationLandScape) {
                    DanmakuInfoApi info = new DanmakuInfoApi();
                    info.setType(MessageType.GREETINGS.ordinal());
                    info.setNickName(member.getNickName());
                    info.setMessage(text.getText());
                    mDanmakuPresenter.addDanmaku(info);
                }
            } else if (subtype.equals("leave")) {
                // Leaves are matched by userId from the data object.
                if (mMemberListPresenter.removeMember(json.getJSONObject("data").getInt("userId"))) {
                    updateMemberNumberView(mMemberListPresenter.getMemberNumbers());
                }
            } else if (subtype.equals("danmaku")) {
                DanmakuInfoApi info = mGson.fromJson(json.getJSONObject("data").toString(), DanmakuInfoApi.class);
                info.setType(MessageType.DANMAKU.ordinal());
                mDanmakuPresenter.addDanmaku(info);
            } else if (subtype.equals("gift")) {
                onGift(json);
            } else if (subtype.equals(PLUGIN_SUBTYPE)) {
                mPluginUtil.addPluginView(json.getJSONObject("data").toString());
            }
            // Runs after every custom notice, including leave, danmaku and vote, which add no chat
            // row.
            refreshChatList();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A gift {"data": {avatarUrl, nickName, userId, level, giftId, giftCount, from, to}}: its
     * animation, a chat row, the host's points and, in landscape, a danmaku.
     */
    private void onGift(JSONObject jsobj) throws JSONException {
        // If the helper returns no model, or a model without a gift name, nothing is shown and no
        // points are added.
        GiftAnimationModel model = mGiftAnimationHelper.addGif(jsobj);
        if (model == null || model.getGiftName() == null) {
            return;
        }
        JSONObject data = new JSONObject(jsobj.getString("data"));
        JSONObject to = data.optJSONObject("to");
        // Points are added only for gifts whose type is not "free", sent either to no one in
        // particular or to this host; for example price 10 and count 99 adds 990.
        if (!"free".equals(model.getGiftType()) && (to == null || mHostIdentifier.equals(to.optString("userId")))) {
            mReceivedPoint += model.getPrice() * model.getGiftNum();
            mContributeTextView.setText(getString(R.string.av_contribute, mReceivedPoint));
        }
        TIMTextElem text = new TIMTextElem();
        text.setText("送了" + model.getGiftName());
        ChatEntity entity = new ChatEntity();
        entity.setElem(text);
        entity.setSenderID(data.optString("userId", null));
        entity.setSenderName(data.optString("nickName"));
        entity.setLevel(data.optInt("level"));
        entity.setInternalMsgType(MessageType.GIFT.ordinal());
        entity.setGiftIconUrl(model.getGiftIcon());
        entity.setGiftNumber(model.getGiftNum());
        mChatMsgListAdapter.addItem(entity);
        refreshChatList();
        if (mIsOrientationLandScape) {
            DanmakuInfoApi info = new DanmakuInfoApi();
            info.setType(MessageType.GIFT.ordinal());
            info.setNickName(data.optString("nickName"));
            // A gift with no "to" object shows an empty recipient name.
            info.setToName(to == null ? "" : to.optString("nickName"));
            info.setGiftIconUrl(model.getGiftIcon());
            info.setGiftNumber(model.getGiftNum());
            info.setLevel(data.optInt("level"));
            info.setUserId(data.optInt("userId"));
            info.setMessage("");
            mDanmakuPresenter.addDanmaku(info);
        }
    }

    // ------------------------------------------------------------------ gifts, hearts, share

    private void sendGift() {
        // Login is checked first, then whether a gift is selected; only then does the request go
        // out.
        if (!checkLogin()) {
            return;
        }
        if (mSelectedGiftId == null) {
            ToastUtil.show(this, "请先选择礼物");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("performerId", mGuestId);
        params.put("giftId", mSelectedGiftId);
        // The count is sent as text; the answer comes back through operation under SendGiftId.
        params.put("giftCount", String.valueOf(mLandSelect));
        request(SendGiftId, "https://api.example/api/v1/user/gifts/send", params, 1, null, false);
    }

    /**
     * Announces a gift the server accepted to the room, as custom op 12.
     */
    private void sendGiftMessage(JSONObject data) throws JSONException {
        // Adds the sender's userId and level to the server's data and wraps it as {"data": ...},
        // the shape onGift reads on every receiver.
        Account account = AccountManager.getAccount(this);
        data.put("userId", account.getUserId());
        data.put("level", account.getLevel());
        JSONObject body = new JSONObject();
        body.put("data", data);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        try {
            // Framed as groupId, op 12 and the JSON, matching the split in handleCustomMessage; if
            // encoding fails, nothing is sent.
            elem.setData((groupId + "&12&" + body.toString()).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return;
        }
        elem.setDesc(mSelectedGiftName);
        if (msg.addElement(elem) == 0) {
            mGroupConversation.sendMessage(msg, new TypedSendCallBack(this, MessageType.GIFT));
        }
    }

    /**
     * Positive button dismisses and opens the given screen; negative only dismisses.
     */
    private void showRechargeDialog(String message, final Class<?> target) {
        new DialogBuilder(this).setMessage(message)
                .setPositiveButton("去看看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        startActivity(new Intent(AvActivity.this, target));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                }).build().show();
    }

    /**
     * Runs on the heart timer thread, so the heart is added through runOnUiThread.
     */
    final void heartClick() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoveLayout.addHeart();
            }
        });
        mHandler.sendEmptyMessage(265);
    }

    private void shareRoom() {
        // A new share helper is built on each press; the group id is used as the share URL and the
        // host's nickname as the content.
        mShareHelper = new ShareHelper(this);
        mShareHelper.setShareUrl(groupId);
        mShareHelper.setShareContent(mHost.getNickName());
        mShareHelper.setImageUrl(mRoom.getCoverUrl());
        mShareHelper.showSharePopup();
        mShareHelper.showAtLocation(findViewById(R.id.av_root), Gravity.BOTTOM, 0, 0);
    }

    /**
     * A share went out: the server counts it toward the share task, and the free gifts it gives.
     */
    public void sharTask() {
        // Nothing is sent when logged out; the answer arrives in operation under ShareTaskId.
        if (AccountManager.isLoggedIn(this)) {
            request(ShareTaskId, "https://api.example/api/v1/user/shares", new HashMap<String, String>(), 1, null, false);
        }
    }

    /**
     * The portrait adapter is redrawn here. The landscape adapter receives the number but is only
     * redrawn when hideGiftChat opens the panel.
     */
    private void setFreeNum(long number) {
        mGiftFree = number;
        if (mGridPagerAdapter != null) {
            mGridPagerAdapter.setFreeNum(number);
            mGridPagerAdapter.notifyDataSetChanged();
        }
        if (mLandScapeGiftAdatper != null) {
            mLandScapeGiftAdatper.setFreeNum(number);
        }
        updateGiftBalance();
    }

    public int getReceivedPoint() {
        return mReceivedPoint;
    }

    /**
     * True when logged in; otherwise the login dialog opens.
     */
    public boolean checkLogin() {
        if (AccountManager.isLoggedIn(this)) {
            return true;
        }
        ToastUtil.show(this, "您还没有登录!");
        showLoginDialog();
        return false;
    }

    public void updateMemberNumberView(int count) {
        mHostAreaPresenter.setAudienceNum(count);
    }

    // ------------------------------------------------------------------ screen and rooms

    final void clearScreen() {
        focusPager = 1;
        // A negative scroll x shifts the overlay content one full width to the right, off the
        // screen, leaving the video clear.
        mAvScreenLayout.scrollTo(-mAvScreenLayout.getWidth(), 0);
    }

    final void restoreScreen() {
        focusPager = 0;
        mAvScreenLayout.scrollTo(0, 0);
    }

    final void nextRoom() {
        // Returns the next-room result without the game-over screen.
        leaveRoom(StartRoomActivity.RESULT_NEXT_ROOM, false);
    }

    final void previousRoom() {
        leaveRoom(StartRoomActivity.RESULT_PREVIOUS_ROOM, false);
    }

    final void onCloseVideo() {
        leaveRoom(StartRoomActivity.RESULT_CLOSE_ROOM, true);
    }

    /**
     * Quits the group and the AV room, tells the server, and answers StartRoomActivity; a close also
     * opens the game-over screen.
     */
    private void leaveRoom(int result, boolean gameOver) {
        if (mClosing) {
            return;
        }
        mClosing = true;
        if (!LEVAE_MODE) {
            sendCloseMsg();
        }
        TIMManager.getInstance().removeMessageListener(mMessageListener);
        TIMGroupManager.getInstance().quitGroup(groupId, new QuitGroupCallBack(this));
        mQavsdkControl.exitRoom();
        Map<String, String> params = new HashMap<>();
        params.put("performerId", mHostIdentifier);
        request(LeaveRoomId, "https://api.example/api/v1/user/room/leave", params, 1, null, false);
        // Only a close opens the game-over screen, carrying the room, the host, the scene id and
        // whether the room had ended.
        if (gameOver) {
            Intent intent = new Intent(this, GameOverActivity.class);
            intent.putExtra("Room", mRoom);
            intent.putExtra("Host", mHost);
            intent.putExtra("sceneId", mLiveRoomApi.getSceneId());
            intent.putExtra("leave_mode", LEVAE_MODE);
            startActivity(intent);
        }
        setResult(result);
        finish();
    }

    // ------------------------------------------------------------------ server answers

    @Override
    public void operation(int what, String response) {
        try {
            JSONObject json = new JSONObject(response);
            int rtn = json.getInt("rtn");
            switch (what) {
                case SendGiftId:
                    // On success the account's money and free count are updated from the answer
                    // first, then the same data is announced to the room.
                    if (rtn == 0) {
                        JSONObject data = json.getJSONObject("data");
                        Account account = AccountManager.getAccount(this);
                        account.setMoney(data.getInt("money"));
                        account.setGiftFree(data.getInt("giftFree"));
                        setFreeNum(data.getInt("giftFree"));
                        sendGiftMessage(data);
                    } else if (rtn == 40003) {
                        showRechargeDialog("余额不足，去充值?", RechargeActivity.class);
                    } else if (rtn == 40002) {
                        showRechargeDialog("免费礼物不够了，去赚取免费礼物?", MakeGiftActivity.class);
                    } else {
                        ToastUtil.show(this, "送礼失败:" + json.optString("errMsg"));
                    }
                    break;
                case ShareTaskId:
                    // Only a successful share answer updates the free-gift count.
                    if (rtn == 0) {
                        TaskSharInfo info = mGson.fromJson(json.getJSONObject("data").toString(), TaskSharInfo.class);
                        setFreeNum(info.getGiftFree());
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------ lifecycle

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so the sensor, video and danmaku run only while the screen is in
        // front.
        mOrientationListener.enable();
        mQavsdkControl.onResume();
        mDanmakuPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mOrientationListener.disable();
        mQavsdkControl.onPause();
        mDanmakuPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        // The timers are cancelled and pending handler work is cleared first, so no tick or post
        // reaches views that are being torn down.
        mVideoTimer.cancel();
        mHeartTimer.cancel();
        mHandler.removeCallbacksAndMessages(null);
        TIMManager.getInstance().removeMessageListener(mMessageListener);
        // Matches the registerReceiver in onCreate; unregistering a second time would throw.
        unregisterReceiver(mVideoReceiver);
        mHostAreaPresenter.onDestroy();
        mDanmakuPresenter.onDestroy();
        // The host's video is marked absent before the control's own onDestroy.
        mQavsdkControl.setRemoteHasVideo(mHostIdentifier, false);
        mQavsdkControl.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
