/*
 * Hosts a Unity player for one live room and connects it to the instant-messaging group, the AV
 * SDK and the HTTP backend. onCreate reads the Room and Host extras and starts the performer-info
 * and watch-URL requests. It then joins the room's group straight away, or, when no AV context
 * exists yet, starts one and joins once an EmptyMarker or a size-0 SizeHolder event arrives.
 * refreshChatMessages, handleCustomMessage and handleSystemMessage turn group messages into JSON
 * strings and push them to Unity's AndroidGameObj through UnitySendMessage. Unity calls back in
 * through the static instance: screen work is posted to uiHandler as codes, and backend work goes
 * through requestHelper. destroyTim tears down the group state, and timReleased keeps onDestroy
 * from repeating it after exitRoom.
 */
package com.valrador.meidou.unity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.google.unity.GoogleUnityActivity;
import com.valrador.mdcommon.dialog.DialogBuilder;
import com.valrador.meidou.R;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.av.GameOverActivity;
import com.valrador.meidou.av.GiftHelper;
import com.valrador.meidou.av.control.QavsdkControl;
import com.valrador.meidou.lifecycle.AvLifecycleManager;
import com.valrador.meidou.domain.BaseAccount;
import com.valrador.meidou.domain.LiveInfoApi;
import com.valrador.meidou.domain.LiveRoomApi;
import com.valrador.meidou.domain.MemberApi;
import com.valrador.meidou.domain.ReceivedGiftApi;
import com.valrador.meidou.domain.Room;
import com.valrador.meidou.domain.SiteGiftApi;
import com.valrador.meidou.domain.User;
import com.valrador.meidou.domain.db.Gift;
import com.valrador.meidou.domain.nickname.NickNameBean;
import com.valrador.meidou.domain.nickname.NickNameParsing;
import com.valrador.meidou.event.EmptyMarker;
import com.valrador.meidou.event.SizeHolder;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.FailureCallback;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.MessageType;
import com.valrador.meidou.utils.ResultCallback;
import com.valrador.meidou.utils.ShareHelper;
import com.valrador.meidou.utils.VolleyHelper;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.umeng.socialize.UMShareAPI;
import com.unity3d.player.UnityPlayer;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unity reaches this activity through the static instance field, so only the most recently created
 * instance receives its calls.
 */
public class UnityActivity extends GoogleUnityActivity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at that activity. It is
     * null before the first onCreate and after the last onDestroy.
     */
    public static UnityActivity instance;

    String extraData;

    String logTag = UnityActivity.class.getSimpleName();

    /**
     * onCreate replaces this default with roomNum, so after onCreate the group id always equals
     * the room number.
     */
    String groupId = "200447";

    /**
     * The room id in decimal. It is also the performerId or streamId in every backend request made
     * here.
     */
    String roomNum = "200447";


    /**
     * Sent to Unity as videoUrl by notifyUnityActivityCreated. No method shown here reassigns it.
     */
    String videoUrl = "rtmp://live.backend.example/live/insta360";

    /**
     * Its received-point total goes up with each priced gift. openGameOver falls back to scene 0
     * while it is null.
     */
    LiveInfoApi liveInfo;

    User host = null;

    private Room room = null;

    com.google.gson.Gson gson = new com.google.gson.Gson();

    private QavsdkControl avControl;

    private AvLifecycleManager lifecycleHelper;

    /**
     * Both values start at -1 and are read only by sendMessageAsync when it builds the text for a
     * gift message.
     */
    private int giftCount = -1;

    private int giftPrice = -1;

    /**
     * Created by initTimGroup. sendMessageNow and refreshChatMessages read it, so they depend on
     * initTimGroup having run.
     */
    private TIMConversation groupConversation;

    private TIMConversation systemConversation;

    /**
     * Refreshed from GiftHelper on each parseGiftInfo call and searched there by gift id.
     */
    private List<Gift> giftList;

    private VolleyHelper requestHelper;


    /**
     * When set, gift text shows the count with this unit. When null, it shows the total price
     * instead.
     */
    private String giftUnit;

    /** The text Unity asks to toast (code 7). */
    String sessionTag;


    /**
     * These are the Message.what values posted to uiHandler, one per screen action that Unity can
     * ask for.
     */
    private final int CODE_1 = 1;
    private final int CODE_2 = 2;
    private final int CODE_3 = 3;
    private final int CODE_4 = 4;
    private final int CODE_5 = 5;
    private final int CODE_6 = 6;
    private final int CODE_7 = 7;
    private final int CODE_8 = 8;
    private final int CODE_9 = 9;

    /**
     * The Handler is built during construction with no explicit looper, so it binds to the
     * constructing thread's looper. For an activity that is the main thread, so work posted from
     * any thread runs there.
     */
    private Handler uiHandler = new Handler(new UnityMessageHandler(this));

    private float[] matrix = new float[16];

    /**
     * A single listener object is kept so that destroyTim removes exactly the object that
     * initTimGroup added.
     */
    private TIMMessageListener messageListener = new NewMessageListener(this);

    /**
     * Set by destroyTim itself. This stops onDestroy from quitting the group a second time after
     * exitRoom.
     */
    private boolean timReleased = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI mShareAPI = UMShareAPI.get(this);
        if (mShareAPI != null) {
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the EventBus registration and the VolleyHelper construction below, because
        // both are given the static instance.
        instance = this;

        EventBus.getDefault().register(instance);

        avControl = MeidouApp.getInstance().getQavsdkControl();

        lifecycleHelper = AvLifecycleManager.getInstance(this);

        requestHelper = new VolleyHelper(instance, requestCallback, failureCallback);

        // getExtras must be non-null and hold Room and Host; open() puts both. A missing Room
        // fails at the getRoomId call a few lines down.
        room = getIntent().getExtras().getParcelable("Room");

        host = getIntent().getExtras().getParcelable("Host");

        Logger.logInfo(logTag, " mRoom = " + gson.toJson(room));

        Logger.logInfo(logTag, " mHost = " + gson.toJson(host));

        // For example, room id 1024 gives roomNum "1024", and the next line makes it the group id
        // too.
        roomNum = Integer.toString(room.getRoomId());

        groupId = roomNum;

        // Both requests need requestHelper, which is built above, and roomNum, which is derived
        // just before.
        fetchPerformerInfo();

        fetchVideoUrl();

        // With no AV context, joining waits for the EmptyMarker or SizeHolder event, which runs
        // the same three calls as the else branch.
        if (MeidouApp.getInstance().getQavsdkControl().getAVContext() == null) {
            startAvContext();
        } else {
            applyJoinGroup();
            applyJoinGroupById("255255255255");
            initTimGroup();
        }
        Logger.logInfo(logTag, "onCreate");

        // Built last because it reads groupId, which is only final after the room is parsed.
        shareHelper = new ShareHelper(instance);
        shareHelper.setShareUrl(groupId);
        shareHelper.setImageUrl(room.getCoverUrl());
        shareHelper.setShareContent(host.getNickName());
    }


    protected void onDestroy()
    {
        super.onDestroy();
        // exitRoom has already run destroyTim when timReleased is true.
        if (!timReleased) {
            destroyTim();
        }
        // Unregisters this activity itself, and clears the static field only while it still
        // points here, so a newer instance stays registered.
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }

    @Subscribe
    public void onEventMainThread(EmptyMarker event) {
        Logger.logInfo(logTag, "onEventMainThread - ReCreateAVContextCompleteEvent");

        applyJoinGroup();
        applyJoinGroupById("255255255255");
        initTimGroup();
    }

    /**
     * The AV context started in onCreate is ready: join as the EmptyMarker path does.
     */
    @Subscribe
    public void onEventMainThread(SizeHolder event) {
        // Only a size of zero triggers the join; any other size is ignored.
        if (event.getSize() == 0) {
            onEventMainThread(new EmptyMarker());
        }
    }



    public void onPause()
    {
        super.onPause();

        // lifecycleHelper is assigned in onCreate; the null check covers a pause that arrives
        // before it is set.
        if (lifecycleHelper != null) {
            lifecycleHelper.pause();
        }
    }

    public void onResume()
    {
        super.onResume();

        if (lifecycleHelper != null) {
            lifecycleHelper.resume();
        }
    }


    /**
     * USER_INPUT maps to "common" and GIFT to "gift". Any other type, null included, keeps
     * "greeting". The tag is handed to SendTextMessageCallback together with the content.
     */
    private String getMessageTag(MessageType type) {
        String tag = "greeting";
        if (type == MessageType.USER_INPUT) {
            tag = "common";
        } else if (type == MessageType.GIFT) {
            tag = "gift";
        }

        return tag;
    }

    private void startAvContext() {

        // Runs only when there is no AV context and at least one stored account. The SDK
        // identifier is the account's user id in decimal.
        if (!avControl.hasAVContext() && AccountManager.hasAnyAccount(instance)) {
            BaseAccount account = AccountManager.getCurrentAccount(instance);
            String identifier = Integer.toString(account.getUserId());
            String userSig = account.getUsersig();

            // An empty or missing user signature skips the start entirely. The returned error code
            // is only logged.
            if (userSig != null && !userSig.equals("")) {
                Logger.logDebug(logTag, "startContext: " + identifier);
                int loginErrorCode = avControl.startContext(identifier, userSig);
                Logger.logDebug(logTag, "startContext mLoginErrorCode   " + loginErrorCode);
            }
        }
    }

    /**
     * stringId is ignored: the toast always shows the literal "TBD".
     */
    public static void showTbdToast(Context context, int stringId) {
        Toast.makeText(context, "TBD", Toast.LENGTH_SHORT).show();
    }



    /**
     * The extra keys must match the ones onCreate reads. Room and Host must be Parcelable for
     * putExtra.
     */
    public static void open(Context context, Room room, User host, String videoUrl){
        Intent intent = new Intent(context, UnityActivity.class);
        intent.putExtra("Room", room);
        intent.putExtra("Host", host);
        intent.putExtra("VideoUrl", videoUrl);

        context.startActivity(intent);
    }

    /**
     * Drops a message silently when it is empty, too long, or cannot be built; no callback fires
     * in those cases.
     */
    void sendMessageNow(MessageType type, String content) {
        String tag = getMessageTag(type);
        if (content.length() == 0) {
            return;
        }
        try {
            // The limit counts UTF-8 bytes, not characters. For example, 53 three-byte CJK
            // characters take 159 bytes and are sent, while 54 take 162 bytes and are dropped.
            byte b[] = content.getBytes("utf8");
            if (b.length > 160) {
                return;
            }
            // go on send
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(content);

        // A non-zero return from addElement is treated as failure, and the message is abandoned.
        if (msg.addElement(elem) != 0) {
            return;
        }

        groupConversation.sendMessage(msg, new SendTextMessageCallback(this, tag, content));
    }

    void notifyUnityRecText(String json) {
        Logger.logInfo(logTag, "notifyUnityRevText " + json);
        // Each notifyUnity method below sends one string to the same Unity object; only the method
        // name on the Unity side differs.
        UnityPlayer.UnitySendMessage("AndroidGameObj", "onNotifyRecText", json);
    }

    void refreshChatMessages(List<TIMMessage> msgList) {

        Log.d(logTag, "refreshChat 0000 " + msgList);
        // Marks the first list entry as read before walking the list.
        if(msgList.size()>0) {
            groupConversation.setReadMessage(msgList.get(0));
            Log.d(logTag, "refreshChat readMessage " + msgList.get(0).timestamp());
        }

        // Walks from the last index to the first, so entries reach Unity in the reverse of list
        // order.
        for (int i = msgList.size() - 1; i >= 0; i--) {

            TIMMessage msg = msgList.get(i);
            TIMUserProfile senderPofile = msg.getSenderProfile();

            String sender = msg.getSender();

            Log.d(logTag,"refreshChat messge sender:" + sender);

            String senderName = null;
            NickNameBean nickNameBean = null;

            // With a profile, the displayed name comes from the parsed nickname string. Without
            // one, the raw sender id is shown, and the level later falls back to 0.
            if (senderPofile != null) {

                Logger.logInfo("max","senderPofile != null");

                String sendernickName = senderPofile.getNickName();
                nickNameBean = NickNameParsing.parse(sendernickName);
                senderName = nickNameBean.getNickName();

            } else {
                Logger.logInfo("max","senderPofile == null");
                senderName = sender;
            }

            for (int j = 0; j < msg.getElementCount(); ++j) {
                TIMElem elem = msg.getElement(j);

                if (elem == null) {
                    continue;
                }

                TIMElemType type = elem.getType();

                Log.i(logTag,"refreshChat2 type "+type);

                if (type == TIMElemType.GroupSystem) {

                    Log.d(logTag, "getSysMessage !!!! cuonNewMessagesrMsg    " + ( (TIMGroupSystemElem)elem).getSubtype());

                    // A group-deleted system element posts code 3 to uiHandler. A custom-info
                    // element goes to handleSystemMessage with the raw nickname, or with null when
                    // there is no profile.
                    if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE == ((TIMGroupSystemElem)elem).getSubtype()) {

                        uiHandler.sendEmptyMessage(CODE_3);

                    }else if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO ==
                            ((TIMGroupSystemElem)elem).getSubtype()) {

                        if (senderPofile != null){

                            String nickName = senderPofile.getNickName();
                            handleSystemMessage(elem, nickName, sender);

                        }else{
                            handleSystemMessage(elem, null, sender);
                        }
                    }
                }

                // This starts a new if-chain, so GroupSystem elements also reach the final else.
                // They produce nothing there, because only Text is handled.
                if (type == TIMElemType.Custom) {
                    if (senderPofile != null){

                        String nickName = senderPofile.getNickName();
                        handleCustomMessage(elem, nickName, sender);

                    }else{
                        handleCustomMessage(elem, null, sender);
                    }

                } else if (type == TIMElemType.GroupTips) {
                    // Join and Quit tips are only logged; nothing is sent to Unity for them.
                    if (elem instanceof TIMGroupTipsElem) {
                        TIMGroupTipsElem e = (TIMGroupTipsElem) elem;

                        Log.d(logTag, sender
                                + "Group Tip : " + e.getTipsType());
                        if (e.getTipsType() == TIMGroupTipsType.Join) {

                            Log.d(logTag, sender + "join the room:" + e.getOpUser());

                            List<String> users = e.getUserList();
                            if (users != null) {
                                for (int k = 0; k < users.size(); ++k) {
                                    Log.d(logTag, "user:" + users.get(k));
                                }
                            }
                        } else if (e.getTipsType() == TIMGroupTipsType.Quit) {

                            Log.d(logTag, sender + "Quit the room:" + e.getOpUser());

                            List<String> quitUsers = e.getUserList();
                            for (int k = 0; k < quitUsers.size(); ++k) {
                                Log.d(logTag, "user:" + quitUsers.get(k));
                            }
                        }
                    }
                } else {
                    // Text is forwarded only when it belongs to this room's group conversation.
                    if (groupId.equals(msg.getConversation().getPeer())) {
                        if (type == TIMElemType.Text) {
                            TIMTextElem textElem = (TIMTextElem) elem;

                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("level", nickNameBean != null ? nickNameBean.getLevel(): 0);
                                jsonObject.put("type", "text");
                                jsonObject.put("nickName", senderName);
                                jsonObject.put("content", textElem.getText());
                                // The sender id must parse as an int; a JSONException from the
                                // puts is caught and printed.
                                jsonObject.put("senderId", Integer.parseInt(sender));
                                notifyUnityRecText(jsonObject.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }

                }
            }
        }
    }



    final void notifyUnityActivityCreated() {
        try {
            JSONObject jsonObject = new JSONObject();
            // guest is the inverse of the login state, and hostId is sent as the room-number
            // string.
            jsonObject.put("guest", !AccountManager.isLoggedIn(instance));
            jsonObject.put("hostId", roomNum);
            jsonObject.put("videoUrl", videoUrl);
            Logger.logInfo(logTag, "notifyUnityActivityCreate " + jsonObject.toString());
            UnityPlayer.UnitySendMessage("AndroidGameObj", "onNotifyActivityCreate", jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the display text, then hands it to a new thread so the send happens off the caller's
     * thread.
     */
    final void sendMessageAsync(MessageType type, String message) {
        String content = message;
        if (type != MessageType.USER_INPUT) {
            if (type == MessageType.GIFT) {
                if (giftUnit != null) {
                    // For example, with giftCount 3 and giftUnit set, the text is the send word,
                    // then "3", then the unit. With giftUnit null, giftCount 3 and giftPrice 10
                    // give the send word followed by 30 and the mystery-gift label.
                    content = "送出" + Integer.toString(giftCount) + giftUnit;
                } else {
                    content = "送出 " + Integer.toString(giftCount * giftPrice) + "神秘礼物";
                }
            }
        }

        // Empty content starts no thread; sendMessageNow would drop it anyway.
        if (content.length() > 0) {
            new Thread(new DelayedActionRunnable(this, type, content)).start();
        }
    }

    private void handleCustomMessage(TIMElem elem, String nickName, String sender) {
        Log.i(logTag," handleCustomMsg  ");

        NickNameBean nickNameBean = null;

        if (nickName != null) {
            nickNameBean = NickNameParsing.parse(nickName);
        }
        try{
            // The payload is read as UTF-8 text shaped like a&code&json. Items are split on '&',
            // and the second item is the option code.
            String str = new String(((TIMCustomElem) elem).getData(), "UTF-8");

            Log.i(logTag," handleCustomMsg  :"+str);

            String[] splitItems = str.split("&");

            // Fewer than two items, or a code that does not parse, ends handling after a log line.
            if (splitItems.length < 2) {
                Log.e(logTag, " handleCustomMsg unexpected format");
                return;
            }

            int optionCode;
            try {
                optionCode = Integer.parseInt(splitItems[1].trim());
            } catch (NumberFormatException e) {
                Log.e(logTag, " handleCustomMsg  " + e.toString());
                return;
            }

            for (int i=0; i < splitItems.length; i++) {
                Log.d(logTag," splitItems :" + splitItems[i] + " loop "+i);
            }
            JSONObject jsonObject;

            // Codes other than 11 and 12 are ignored.
            switch (optionCode) {
                case 11:
                    // 房间关闭的操作类型, obeyed only when the host sent it
                    if (String.valueOf(host.getUserId()).equals(sender)) {
                        notifyUnityRoomClosed("room close");
                    }

                    break ;
                case 12:
                    //送出的操作类型

                    if (splitItems.length >= 3) {

                        String data = splitItems[2];

                        Logger.logInfo(logTag, "receive gift: site" + null);

                        try {
                            jsonObject  = new JSONObject(data);

                            // parseGiftInfo returns null on any JSON error, and in that case
                            // nothing reaches Unity.
                            UserProfile userProfile = parseGiftInfo(jsonObject);

                            //获取送礼人的信息
                            JSONObject sendUserInfo = new JSONObject(jsonObject.getString("data"));

                            SiteGiftApi siteGiftApi = gson.fromJson(sendUserInfo.toString(), SiteGiftApi.class);

                            if (userProfile != null) {

                                // Points grow by price times count, which parseGiftInfo stores in
                                // the gender and level fields. For example, a price of 5 with a
                                // count of 3 adds 15.
                                int memberCount = liveInfo.getPointReceived();
                                liveInfo.setPointReceived(memberCount + userProfile.getGender() *
                                        userProfile.getLevel());
                                Log.d(logTag, "gift info " + gson.toJson(userProfile));

                                notifyUnityGift(gson.toJson(userProfile));

                                JSONObject json = new JSONObject();

                                try {
                                    // The level comes from the parsed nickname when there is one,
                                    // otherwise from the gift payload.
                                    json.put("level", nickNameBean != null ? nickNameBean.getLevel() :
                                            siteGiftApi.getLevel());
                                    json.put("type", "gift");
                                    // userProfile's avatarUrl field holds the sender's nickname,
                                    // and its level and location hold the count and the gift name
                                    // (see parseGiftInfo).
                                    json.put("nickName", userProfile.getAvatarUrl());
                                    json.put("content", "赠送 " + userProfile.getLevel() + " " +
                                            userProfile.getLocation());
                                    json.put("senderId", siteGiftApi.getUserId());
                                    notifyUnityRecText(json.toString());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }




                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break ;

            }


        } catch (UnsupportedEncodingException e) {
            Log.e(logTag," inviteVC handleCustomMsg  " + e.toString());
        }

    }

    private void notifyUnityGift (String json) {
        Logger.logInfo(logTag, "notifyUnityRevGift " + json);
        UnityPlayer.UnitySendMessage("AndroidGameObj", "onNotifyRecGift", json);
    }


    final void exitRoom() {
        // destroyTim runs first so that onDestroy skips it. The leave request is sent before
        // finish.
        destroyTim();
        leaveRoom(roomNum);
        finish();
    }

    final void notifyUnityFollowHost(String result) {
        Logger.logInfo(logTag, "notifyUnityFollowHostResponse " + result);
        UnityPlayer.UnitySendMessage("AndroidGameObj", "onNotifyFollowHostResponse", result);
    }

    final void notifyUnityUnfollowHost(String result) {
        Logger.logInfo(logTag, "notifyUnityUnfollowHostResponse " + result);
        UnityPlayer.UnitySendMessage("AndroidGameObj", "onNotifyUnfollowHostResponse", result);
    }



    final void openGameOver() {
        // Builds fresh beans carrying only the fields GameOverActivity is given here.
        Intent intent = new Intent(this, GameOverActivity.class);
        // GameOverActivity reads the live room's beans: the room id, the host id and follow state.
        LiveRoomApi.RoomBean roomBean = new LiveRoomApi.RoomBean();
        roomBean.setRoomId(room.getRoomId());
        LiveRoomApi.PerformerBean performer = new LiveRoomApi.PerformerBean();
        performer.setUserId(host.getUserId());
        // Boolean.TRUE.equals maps a null following state to false.
        performer.setIsFollowing(Boolean.TRUE.equals(host.getIsFollowing()));
        intent.putExtra("Room", roomBean);
        intent.putExtra("Host", performer);
        // Falls back to scene 0 while liveInfo is null.
        intent.putExtra("sceneId", liveInfo == null ? 0 : liveInfo.getSceneId());
        intent.putExtra("leave_mode", true);
        startActivity(intent);
    }

    private void destroyTim() {
        // The flag is set before any work, so even a partial teardown is not repeated from
        // onDestroy.
        timReleased = true;
        TIMManager.getInstance().removeMessageListener(messageListener);
        Log.d(logTag, "destroyTIM");
        // Quits the group and deletes its local conversation only when a group id exists.
        if (groupId != null) {
            TIMGroupManager.getInstance().quitGroup(groupId, new QuitGroupCallback(this));
            TIMManager.getInstance().deleteConversation(TIMConversationType.Group, groupId);
        }
    }


    /**
     * The user data must be UTF-8 JSON with a "subtype" of danmaku, enter, leave or gift. danmaku
     * and unknown subtypes produce nothing.
     */
    public void handleSystemMessage(TIMElem elem, String nickName, String sender){

        try{
            if (elem != null) {
                String str = new String(((TIMGroupSystemElem) elem).getUserData(), "UTF-8");

                Log.i(logTag," handleSysMsg  :"+str);

                NickNameBean nickNameBean = null;
                if (nickName != null) {
                    nickNameBean = NickNameParsing.parse(nickName);
                }
                try {
                    JSONObject jsonObject  = new JSONObject(str);

                    String subtype = jsonObject.getString("subtype");

                    if (subtype.equals("danmaku")) {


                    }else if (subtype.equals("enter")) {

                        // Each enter adds one to the room's member count and pushes the whole room
                        // to Unity as JSON, then sends a welcome line.
                        if (room != null) {
                            int memberCount = room.getCurrentMembers();
                            Logger.logInfo(logTag, "user enter, + 1 memberCount " + memberCount);
                            room.setCurrentMembers(memberCount + 1);
                            notifyUnityRoomInfo(gson.toJson(room));
                        }

                        JSONObject info = jsonObject.getJSONObject("data");

                        MemberApi memberApi = gson.fromJson(info.toString(), MemberApi.class);

                        JSONObject json = new JSONObject();

                        try {
                            // Falls back to level 1000 when the member bean is null.
                            json.put("level", memberApi != null ? memberApi.getLevel():1000);
                            json.put("type", "greeting");
                            json.put("nickName", memberApi.getNickName());
                            json.put("content", "欢迎" + memberApi.getNickName() + "进入房间!");
                            json.put("senderId", 0);
                            notifyUnityRecText(json.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    } else if (subtype.equals("leave")) {

                        // Each leave subtracts one from the member count and pushes the room
                        // again.
                        int memberCount = room.getCurrentMembers();
                        Logger.logInfo(logTag, "user leave, - 1 memberCount " + memberCount);
                        room.setCurrentMembers(memberCount - 1);

                        notifyUnityRoomInfo(gson.toJson(room));


                    } else if (subtype.equals("gift")) {

                        Logger.logInfo(logTag, "receive gift: other" + jsonObject);

                        UserProfile userProfile = parseGiftInfo(jsonObject);

                        //获取送礼人的信息
                        JSONObject sendUserInfo = new JSONObject(jsonObject.getString("data"));

                        ReceivedGiftApi receivedGiftApi = gson.fromJson(sendUserInfo.toString(), ReceivedGiftApi.class);

                        if (userProfile != null) {
                            // Gifts whose type is "free" reach Unity but add no points.
                            if (!userProfile.getNickName().equals("free")) {
                                int memberCount = liveInfo.getPointReceived();
                                liveInfo.setPointReceived(memberCount + userProfile.getGender() *
                                        userProfile.getLevel());
                            }

                            Log.d(logTag, "gift info " + gson.toJson(userProfile));
                            notifyUnityGift(gson.toJson(userProfile));

                            JSONObject json = new JSONObject();

                            try {
                                json.put("level", nickNameBean != null ? nickNameBean.getLevel() : receivedGiftApi.getLevel());
                                json.put("type", "gift");
                                json.put("nickName", userProfile.getAvatarUrl());
                                json.put("content", "赠送 " + userProfile.getLevel() + " " + userProfile.getLocation());
                                json.put("senderId", receivedGiftApi.getUserId());
                                notifyUnityRecText(json.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                } catch (JSONException e) {
                    // Any JSON error in this branch, including a missing subtype, shows a toast
                    // and ends handling.
                    Toast.makeText(UnityActivity.this,"获得主播信息失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

        }catch (UnsupportedEncodingException e) {
            Log.e(logTag,"handleSysMsg  " + e.toString());
        }


    }


    /**
     * Reads the nested JSON string under "data", fills the profile's fields from it and from the
     * matching catalog gift, and returns null on any JSONException.
     */
    private UserProfile parseGiftInfo(JSONObject data) {

        UserProfile ret = new UserProfile(this);
        giftList = GiftHelper.getInstance().getGiftList();

        try {
            String dataStr = data.getString("data");

            Logger.logInfo(logTag, "getGiftInfo dataText " + dataStr);

            JSONObject dataText = new JSONObject(dataStr);

            JSONObject to = dataText.getJSONObject("to");

            // getString on JSONObject throws when a key is missing, so a missing nickName or
            // avatarUrl leads to the null return.
            if (to.getString("nickName") != null){
                ret.setIntroduction(to.getString("nickName"));
            }

            if (to.getString("avatarUrl") != null){
                ret.setBirthday(to.getString("avatarUrl"));
            }

            // The following flag is true only when the recipient's userId equals roomNum. For
            // example, a to.userId of 1024 in room "1024" keeps it true.
            ret.setFollowing(true);
            int id = to.getInt("userId");
            if (id != Integer.parseInt(roomNum)) {
                ret.setFollowing(false);
            }

            // The top-level avatarUrl goes to userId, giftCount to level, nickName to avatarUrl,
            // and giftId to signature.
            ret.setUserId(dataText.getString("avatarUrl"));
            ret.setLevel(dataText.getInt("giftCount"));
            String giftId = dataText.getString("giftId");

            ret.setAvatarUrl(dataText.getString("nickName"));

            ret.setSignature(giftId);

            Gift tempGift = null;
            // A linear search compares ids as strings and stops at the first match.
            for (Gift temp : giftList){
                if (temp.getId().equals(giftId)){

                    tempGift = temp;
                    break;
                }
            }

            // With no catalog match, the icon, type, name and price fields are left unset.
            if(tempGift != null){

                ret.setCity(tempGift.getIconUrl());
                ret.setNickName(tempGift.getType());
                ret.setLocation(tempGift.getName());
                ret.setGender(tempGift.getPrice());
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return ret;
    }


    final void notifyUnityLogin(String result) {
        Logger.logInfo(logTag, "notifyUnityLoginResponse " + result);
        UnityPlayer.UnitySendMessage("AndroidGameObj", "onNotifyLoginResponse", result);
    }

    final void notifyUnityBalance(String result) {
        Logger.logInfo(logTag, "notifyUnityUserBalance " + result);
        UnityPlayer.UnitySendMessage("AndroidGameObj", "onNotifyUserBalanceResponse", result);
    }



    private void applyJoinGroup() {
        Log.i(logTag, "applyJpoinGroup");
        // The join request message is a fixed prefix followed by the group id.
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "申请加入" + groupId, new JoinGroupLogCallback(this));
    }

    final void notifyUnitySendGift(String result) {
        Logger.logInfo(logTag, "notifyUnitySendGiftResponse " + result);
        UnityPlayer.UnitySendMessage("AndroidGameObj", "onNotifySendGiftResponse", result);
    }

    final void notifyUnityContributorList(String result) {
        Logger.logInfo(logTag, "notifyUnityContributorListResponse " + result);
        UnityPlayer.UnitySendMessage("AndroidGameObj", "onNotifyContributorListResponse", result);
    }

    final boolean isTopActivity() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Takes the top task's top activity and checks whether its class name contains this
        // class's simple name.
        String runningActivity = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
        return runningActivity.contains(logTag);
    }


    private void fetchPerformerInfo() {
        Map<String, String> params = new HashMap();
        // Tagged with received_money_num, which tells its answer apart from the other requests.
        params.put("performerId", "" + roomNum);
        requestHelper.sendRequest(R.id.received_money_num, "https://api.backend.example/api/v1/pub/live",
                params, 0, false);
    }



    ShareHelper shareHelper;


    /**
     * Must run before any send or read through groupConversation. The listener is added last,
     * after both conversations exist.
     */
    private void initTimGroup() {

        Log.d(logTag, "initTIMGroup groupId" + groupId);

        // A null groupId leaves groupConversation as it was.
        if (groupId != null) {

            groupConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);

            Log.d(logTag, "initTIMGroup mConversation" + groupConversation);
        }

        // The system conversation is fetched with an empty peer.
        systemConversation = TIMManager.getInstance().getConversation(TIMConversationType.System, "");

        TIMManager.getInstance().addMessageListener(messageListener);
    }



    /**
     * Field initializers run before onCreate, so both callbacks are ready when requestHelper is
     * built there.
     */
    ResultCallback requestCallback = new HttpResponseCallback(this);

    FailureCallback failureCallback = new HttpErrorListener(this);


    private void notifyUnityRoomClosed(String result) {
        Logger.logInfo(logTag, "notifyUnityRoomClose " + result);
        UnityPlayer.UnitySendMessage("AndroidGameObj", "onNotifyRoomClose", result);
    }


    private void notifyUnityRoomInfo(String result) {
        Logger.logInfo(logTag, "notifyUnityRoomInfoUpdate " + result);
        UnityPlayer.UnitySendMessage("AndroidGameObj", "onNotifyRoomInfoUpdate", result);
    }


    private void fetchVideoUrl() {
        Logger.logInfo(logTag, "getVideoUrl mRoomNum = " + roomNum);
        Map<String, String> params = new HashMap();
        params.put("streamId", roomNum);
        // Tagged with iv_video_paly; streamId is the room number.
        requestHelper.sendRequest(R.id.iv_video_paly, "https://api.backend.example/api/v1//pub/watchurl",
                params, 0, false);
    }

    private BroadcastReceiver loginReceiver;

    /**
     * Reuses one receiver object across calls. unregisterLoginReceiver nulls it, so the next
     * registration creates a new one.
     */
    final void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valrador.meidou.action.user_login_success");
        if (loginReceiver == null) {
            loginReceiver = new LoginSuccessReceiver(this);
        }
        LocalBroadcastManager.getInstance(instance).registerReceiver(loginReceiver, intentFilter);
    }

    private void applyJoinGroupById(String groupIds) {
        // Same join as applyJoinGroup, but the result goes to JoinGroupToastCallback.
        TIMGroupManager.getInstance().applyJoinGroup(groupIds, "申请加入" + groupIds, new JoinGroupToastCallback(this));
    }

    final void unregisterLoginReceiver() {
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(instance).unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
    }


    /**
     * Sent with the same fourth argument as leaveRoom and sendGift, under the btn_complete tag.
     */
    final void enterRoom(String performerId) {
        Map<String, String> params = new HashMap();
        params.put("performerId", performerId);
        requestHelper.sendRequest(R.id.btn_complete, "https://api.backend.example/api/v1/user/room/enter",
                params, 1, false);
    }

    /**
     * The positive button leads to earning free gifts, and the negative one dismisses the dialog.
     */
    final void showGiftBalanceDialog() {
        DialogBuilder builder = new DialogBuilder(this);
        builder.setMessage("免费礼物余额不足");
        builder.setPositiveButton("去赚取",new MakeGiftDialogListener(this));
        builder.setNegativeButton("取消", new DismissDialogListener(this));

        builder.build().show();

    }


    /**
     * Called from exitRoom with roomNum as the performer id.
     */
    private void leaveRoom(String performerId) {
        Map<String, String> params = new HashMap();
        params.put("performerId", performerId);
        requestHelper.sendRequest(R.id.btn_exit_ok, "https://api.backend.example/api/v1/user/room/leave",
                params, 1, false);
    }

    /**
     * The dialog is shown at once, and each button has its own listener.
     */
    final void showRechargeDialog() {
        Logger.logInfo(logTag, "showMoneyNotEnoughDailog");

        DialogBuilder builder = new DialogBuilder(this);
        builder.setMessage("余额不足请充值");
        builder.setPositiveButton("去充值", new RechargeDialogListener(this));
        builder.setNegativeButton("取消", new CancelDialogListener(this));
        builder.build().show();

        return;
    }

    // The calls Unity makes into this activity (on UnityActivity.instance). The screen ones go
    // through uiHandler as codes 1 to 9; the requests are answered by HttpResponseCallback under
    // the view id they are tagged with.

    public void share(int channel) {
        // The channel travels in arg1; arg2 is always 0.
        uiHandler.obtainMessage(CODE_1, channel, 0).sendToTarget();
    }

    public void exit() {
        uiHandler.sendEmptyMessage(CODE_2);
    }

    public void sendText(String content) {
        // The text travels in the message's data bundle under "content", not in obj.
        Message msg = uiHandler.obtainMessage(CODE_4);
        msg.getData().putString("content", content);
        msg.sendToTarget();
    }

    public void showUserInfo(int userId) {
        // The user id travels in arg1.
        uiHandler.obtainMessage(CODE_5, userId, 0).sendToTarget();
    }

    public void recharge() {
        uiHandler.sendEmptyMessage(CODE_6);
    }

    public void showToast(String text) {
        // sessionTag is written before the post, so the handler reads the latest value. A second
        // call before handling overwrites the first text.
        sessionTag = text;
        uiHandler.sendEmptyMessage(CODE_7);
    }

    public void freeGiftsUsedUp() {
        uiHandler.sendEmptyMessage(CODE_8);
    }

    public void login() {
        uiHandler.sendEmptyMessage(CODE_9);
    }

    /**
     * The count is sent as a decimal string, and the gift goes to the current room's performer.
     */
    public void sendGift(String giftId, int count) {
        Map<String, String> params = new HashMap();
        params.put("performerId", roomNum);
        params.put("giftId", giftId);
        params.put("giftCount", Integer.toString(count));
        requestHelper.sendRequest(R.id.present_gift, "https://api.backend.example/api/v1/user/gifts/send",
                params, 1, false);
    }

    /**
     * The answer comes back under the contribute_num tag.
     */
    public void getContributorList() {
        Map<String, String> params = new HashMap();
        params.put("performerId", roomNum);
        requestHelper.sendRequest(R.id.contribute_num, "https://api.backend.example/api/v1/pub/board",
                params, 0, false);
    }

    public void followHost() {
        // Follow and unfollow use the same address and differ only in their tag and fourth
        // argument (1 and 3).
        requestHelper.sendRequest(R.id.follow_button,
                "https://api.backend.example/api/v1/user/users/follows?userId=" + roomNum, null, 1, false);
    }

    public void unfollowHost() {
        requestHelper.sendRequest(R.id.follow,
                "https://api.backend.example/api/v1/user/users/follows?userId=" + roomNum, null, 3, false);
    }

    public void getUserBalance() {
        // No parameters are sent; the answer comes back under the bottom_button_gift tag.
        requestHelper.sendRequest(R.id.bottom_button_gift, "https://api.backend.example/api/v1/user/info",
                null, 0, false);
    }

}
