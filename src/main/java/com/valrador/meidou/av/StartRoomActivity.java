/*
 * Drives a chain of steps that ends in AvActivity. onCreate reads the room number and, depending
 * on the AV context, either fetches live info at once or posts an event and waits for EmptyMarker
 * to fetch it. operation parses the live-info answer into liveRoomApi and programBean, then
 * initGroup joins two chat groups, and the room group's join calls createRoom. The room-creation
 * broadcast reaches StartRoomReceiver, which calls startAvActiviy. AvActivity's result can call
 * nextRoom, whose answer replaces mRoomNum and restarts the chain at getLiveInfo.
 */
package com.valrador.meidou.av;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valrador.meidou.R;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.av.control.QavsdkControl;
import com.valrador.meidou.event.EmptyCarrier;
import com.valrador.meidou.event.EmptyMarker;
import com.valrador.meidou.event.EmptyTicket;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.meidou.domain.BaseAccount;
import com.valrador.meidou.domain.LiveRoomApi;
import com.valrador.meidou.domain.LiveRoomApi.PerformerBean;
import com.valrador.meidou.domain.LiveRoomApi.RoomBean;
import com.valrador.meidou.domain.LiveRoomApi.SceneBean;
import com.valrador.meidou.domain.ProgramApi;
import com.valrador.meidou.domain.RoomInfoApi;
import com.valrador.meidou.home.ProfileEditModel;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.NetworkUtil;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.ToastUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Waiting screen that takes a room number from the intent, fetches live info, joins chat groups
 * and then enters the AV room. It stays under AvActivity for its answer (next or previous room,
 * close) and finishes on a close or on any failure.
 */
public class StartRoomActivity extends BaseServerActivity {
    /**
     * Request ids passed to request() and switched on in operation and operationError to tell the
     * answers apart.
     */
    private static final int LiveInfoId = 4097;
    private static final int HostInfoId = 4096;
    private static final int NextRoomId = 4098;
    /**
     * Result codes read back from AvActivity: NEXT becomes direct 1, PREVIOUS becomes -1, and any
     * other code closes this screen.
     */
    public static final int RESULT_NEXT_ROOM = 1;
    public static final int RESULT_PREVIOUS_ROOM = 2;
    public static final int RESULT_CLOSE_ROOM = 3;
    /**
     * Request code for startActivityForResult, matched in onActivityResult.
     */
    public static final int REQUEST_TYPE_START_AV = 100;

    /**
     * Static, so it is shared by every instance. When it is true and an AV context exists,
     * onCreate posts EmptyTicket instead of fetching; the EmptyMarker handler clears it.
     */
    public static boolean s_NeedReCreateContext = false;

    final static String TAG = StartRoomActivity.class.getSimpleName();

    /**
     * The whole parsed "data" object of the live-info answer, handed to AvActivity as the "Live"
     * extra.
     */
    private LiveRoomApi liveRoomApi;

    /**
     * Serves as performerId, roomId, search query and chat group id. The next-room answer
     * overwrites it, and getIntentValue leaves it at -1 when the intent carries no usable number.
     */
    int mRoomNum = 0;

    /**
     * Taken from the application in onCreate and read only by createRoom for the five-digit title
     * override.
     */
    private ProfileEditModel mSelfUserInfo;
    private QavsdkControl mQavsdkControl;
    Gson gson = new Gson();

    /**
     * Set only when the room JSON contains "program"; passed to AvActivity alongside liveRoomApi.
     */
    private ProgramApi programBean;

    /**
     * Scene, room and performer taken from liveRoomApi. mHost is compared with the current user to
     * refuse entering one's own room.
     */
    SceneBean mLiveInfoApi;
    private RoomBean mRoom;
    private PerformerBean mHost;

    /**
     * Enters the AV room only when the network is up and roomNum is non-zero; otherwise a toast
     * says why and the screen closes. Completion arrives as a broadcast handled by StartRoomReceiver.
     */
    final void createRoom( int roomNum )
    {
        if( NetworkUtil.isNetworkAvailable( this.getApplicationContext() ))
        {

            if ( 0 != roomNum)
            {
                int nRoomId = roomNum;
                // When the self info has exactly one row and its title starts with five digits,
                // they replace roomNum; a title "12345abc" gives room 12345.
                if (1 == mSelfUserInfo.getRowCount() && mSelfUserInfo.getTitle().matches("\\d{5}.*")) {
                    String roomNumStr = mSelfUserInfo.getTitle().substring(0, 5);
                    // The regex has already matched five digits, so parseInt cannot fail here, and
                    // the value is at most 99999.
                    nRoomId = Integer.parseInt(roomNumStr);
                }
                Toast.makeText( this, "正在进入直播中...",  Toast.LENGTH_LONG).show();
                mQavsdkControl.enterRoom( nRoomId);
            }
            else
            {
                Toast.makeText( this, "房间号为0",  Toast.LENGTH_LONG).show();
                finish();
            }
        }
        else
        {
            Toast.makeText(this, getString(R.string.notify_no_network), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        switch ( requestCode )
        {
            // A next or previous answer from AvActivity enters the neighbouring living room; a
            // close (or any other answer) ends this screen. Every result is also passed to the
            // superclass.
            case REQUEST_TYPE_START_AV :
                if ( RESULT_NEXT_ROOM == resultCode || RESULT_PREVIOUS_ROOM == resultCode )
                {
                    nextRoom( RESULT_NEXT_ROOM == resultCode ? 1 : -1 );
                }
                else
                {
                    finish();
                }
                break;
        }

        super.onActivityResult( requestCode, resultCode, data );
    }

    /**
     * Asks for the living room after (1) or before (-1) the one just left; the answer enters it.
     */
    private void nextRoom( int direct ){
        Map<String, String> params = new HashMap<>();
        params.put("roomId", mRoomNum + "");
        params.put("direct", direct + "");
        // The answer comes back to operation under NextRoomId. A request error reaches
        // operationError, which closes the screen.
        request(NextRoomId, "https://api.example/api/v1/pub/room/next", params, 0, null, false);
    }

    private void getHostInfo(){
        Map<String, String> params = new HashMap<>();
        // Searches performers with the room number as the query, sent under HostInfoId.
        params.put("q", Integer.toString(mRoomNum) );
        request(
                HostInfoId,
                "https://live-api.example/api/v1/user/performers/search",
                params,
                0,
                null,false);
    }

    /**
     * get infomation from intent
     *
     * @param intent
     */
    private void getIntentValue(Intent intent) {
        // The int extra is tried first, defaulting to -1. If it is absent or stored as a string,
        // the string extra is parsed, so a string "123" gives 123. When neither is present
        // mRoomNum stays -1. getExtras() must be non-null.
        mRoomNum = intent.getExtras().getInt("roomnum",-1);
        String str_mRoomnum = intent.getExtras().getString("roomnum","");
        if(mRoomNum==-1 && !TextUtils.isEmpty(str_mRoomnum)){
           mRoomNum= Integer.parseInt(str_mRoomnum);
        }
    }

    private void getLiveInfo(){
        BaseAccount account = AccountManager.getCurrentAccount(this);
        Map<String, String> params = new HashMap<>();
        // The room number is sent as performerId together with the current account's user id; the
        // answer is handled in operation under LiveInfoId.
        params.put("performerId", mRoomNum + "");
        params.put("userId", account.getUserId() + "");
        request(
                LiveInfoId,
                "https://live-api.example/api/v1/pub/live",
                params,
                0,
                null,false);
    }

    /**
     * AvActivity receives the parsed live info and program. This screen waits under it for its
     * result (onActivityResult).
     */
    final void startAvActiviy(){
        Intent it = new Intent(this, AvActivity.class);
        it.putExtra("Live", liveRoomApi);
        it.putExtra("programBean", programBean);
        this.startActivityForResult(it, REQUEST_TYPE_START_AV);
        // Replaces the default transition with a fade for the switch to AvActivity.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Built with this activity so its callbacks can call startAvActiviy and finish. It is
     * registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver = new StartRoomReceiver( this );

    @Override
    public boolean onKeyDown( int nKeyCode, KeyEvent event )
    {
        return super.onKeyDown(nKeyCode, event);
    }



    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );


        // Registered before any event is posted, so an EmptyMarker reply to the EmptyTicket or
        // EmptyCarrier posted below can reach this instance.
        EventBus.getDefault().register( this );

        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature( Window.FEATURE_NO_TITLE );

        this.setContentView( R.layout.widget_waitting_dialog );

        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction( "com.tencent.avsdk.ACTION_ROOM_CREATE_COMPLETE" );
        itFilter.addAction( "com.tencent.avsdk.ACTION_CLOSE_ROOM_COMPLETE" );

        // Registered before the chain starts, so the creation-complete broadcast triggered by
        // createRoom's enterRoom is not missed.
        this.registerReceiver( mBroadcastReceiver, itFilter );

        MeidouApp application = (MeidouApp) getApplication();
        mQavsdkControl = application.getQavsdkControl();
        mSelfUserInfo = application.getProfileEditModel();

        // A launch from a notification while a room already exists closes at once, without reading
        // the room number.
        if ( "notification".equals( getIntent().getExtras().getString( "start_room_by", "" ) )
                && null != MeidouApp.getInstance().getQavsdkControl().getRoom() ) {
            finish();
        } else {
            getIntentValue(getIntent());
            // Three paths: context present and flagged for rebuild posts EmptyTicket; context
            // present and not flagged fetches live info now; no context posts EmptyCarrier. The
            // first and third continue only when EmptyMarker arrives.
            if (null != MeidouApp.getInstance().getQavsdkControl().getAVContext()) {
                if (s_NeedReCreateContext) {
                    EventBus.getDefault().post(new EmptyTicket());
                    return;
                } else {
                    Log.d(TAG, "Step1.1: oncreate joinGroup!");
                    getLiveInfo();
                    return;
                }
            } else {
                EventBus.getDefault().post(new EmptyCarrier());
            }
        }
    }

    @Override
    public void operation(int what, String response) {
        // An empty answer, or one not ending in "}", is only logged and the screen stays open
        // waiting.
        if(response.length() == 0){
            Logger.logDebug(TAG,"response's length is 0");
            return ;
        }else if(!response.endsWith("}")){
            Logger.logDebug(TAG,"run response is not json style"+response);
            return ;
        }
        switch (what) {
            case LiveInfoId:
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // rtn 0 is the only success value; any other value shows errMsg and closes.
                    if (jsonObject.getInt("rtn") == 0) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        liveRoomApi = gson.fromJson(dataObject.toString(), LiveRoomApi.class);
                        mLiveInfoApi = liveRoomApi.getScene();
                        mRoom = liveRoomApi.getRoom();
                        mHost = liveRoomApi.getPerformer();
                        BaseAccount account = AccountManager.getCurrentAccount(this);
                        // A viewer whose user id equals the performer's is refused and the screen
                        // closes before any group join.
                        if(null != mHost && account.getUserId() == mHost.getUserId()){
                            ToastUtil.show(this, "不能进入自己的房间！");
                            this.finish();
                            return;
                        }
                        // The program is parsed only when the room JSON has a "program" key.
                        if (jsonObject.getJSONObject("data")
                                .getJSONObject("room").has("program")) {
                            programBean = gson.fromJson(jsonObject
                                    .getJSONObject("data").getJSONObject("room").opt("program").toString(), ProgramApi.class);
                        }
                        // Group joins start only after liveRoomApi and programBean are set,
                        // because the join callback leads to AvActivity, which needs both.
                        initGroup();
                    }else{
                        Toast.makeText(this, "获取场次信息错误:" +jsonObject.getString("errMsg"), Toast.LENGTH_LONG).show();
                        this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.finish();
                }
                break;
            case NextRoomId:
                try {
                    JSONObject nextObject = new JSONObject(response);
                    // optString yields "" when "data" is absent. With the length check below, "",
                    // "{}" or "[]" all count as no other host and close the screen.
                    String data = nextObject.optString("data");
                    if (nextObject.getInt("rtn") != 0 || data.length() < 3) {
                        ToastUtil.show(this, "没有其他主播！");
                        this.finish();
                        return;
                    }
                    // The neighbour's room id becomes the current room, and the whole live-info,
                    // group and room chain runs again for it.
                    mRoomNum = gson.fromJson(data, RoomInfoApi.class).getRoom().getRoomId();
                    getLiveInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void operationError(int what, String response) {
        // Only the live-info and next-room requests close the screen on error; errors for other
        // ids are ignored.
        switch (what) {
            case LiveInfoId:
            case NextRoomId:
                ToastUtil.show(this, "网络错误:" + response);
                this.finish();
                break;
            default:
                break;
        }
    }

    private void quiteGroup(String groupId) {
        // The result only reaches the log; the screen's state is not changed either way.
        TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int code, java.lang.String msg) {
                Log.e(TAG, "quit group error" + code + ":" + msg);
            }
            @Override
            public void onSuccess() {
                Log.e(TAG, "quit group succ");
            }
        });
    }

    @Subscribe
    public void onEventMainThread( EmptyMarker event ) {
        // Cleared first so a later onCreate with an existing context takes the direct path. With
        // @Subscribe's default mode, this method runs on the thread that posted the event.
        s_NeedReCreateContext = false;

        Logger.logInfo( TAG, "onEventMainThread - ReCreateAVContextCompleteEvent" );
        getLiveInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in onCreate so that neither EventBus nor the receiver keeps
        // this activity.
        EventBus.getDefault().unregister(this);
        this.unregisterReceiver( mBroadcastReceiver );
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent( intent );
        Log.d(TAG, "onNewIntent");
        // Only mRoomNum changes; no request is sent, so the new number is used by the next step
        // that reads it.
        getIntentValue( intent );
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initGroup() {
        // Both joins are sent without waiting for each other. Only the room group's callback moves
        // the flow on; this fixed group's errors are just toasted.
        joinGroup("255255255255");
        joinGroup();
    }

    private void joinGroup() {
        // The room number as a string is the group id.
        TIMGroupManager.getInstance().applyJoinGroup("" + mRoomNum, "申请加入" + mRoomNum, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // Code 10013 is handled like success and proceeds to createRoom. Code 10010 ends
                // the screen with a notice, and any other code shows the code and closes.
                if (code == 10013) {
                    createRoom(mRoomNum);
                } else if (code == 10010) {
                    Toast.makeText(StartRoomActivity.this, "直播结束,请观看其他直播", Toast.LENGTH_LONG).show();
                    StartRoomActivity.this.finish();
                } else {
                    Toast.makeText(StartRoomActivity.this, "加群失败, 失败原因：" + code + ":" + desc, Toast.LENGTH_LONG).show();
                    StartRoomActivity.this.finish();
                }
            }

            @Override
            public void onSuccess() {
                android.util.Log.i(TAG, "applyJpoinGroup success");
                createRoom(mRoomNum);
            }
        });
    }

    private void joinGroup(String groupId) {
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "申请加入" + groupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // Code 10013 is silent and every other code is toasted; this callback never closes
                // the screen.
                if (code != 10013) {
                    ToastUtil.show(mContext, "加群失败, 失败原因：" + code + ":" + desc);
                }
            }

            @Override
            public void onSuccess() {
                android.util.Log.i(TAG, "applyJpoinGroup success");
            }
        });
    }
}
