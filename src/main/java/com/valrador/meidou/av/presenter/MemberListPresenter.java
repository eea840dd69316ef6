/*
 * Keeps a room's audience list in mMemberList and shows it in a horizontal RecyclerView through
 * AvMemberListAdapter, which is built with that same list. After any change to the list, the
 * adapter must be told through notifyDataSetChanged. Members come in one at a time through
 * addMember and removeMember, or in bulk through retrieveMemberList. The bulk reply is parsed in
 * mVolleyCallBack, which the request id R.id.member_list_RecyclerView routes to the right case.
 * Tapping an avatar opens UserInfoDialog for that user. The host activity must already hold the
 * RecyclerView in its layout, and must be an AvActivity for the member count to be updated.
 */
package com.valrador.meidou.av.presenter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.valrador.meidou.R;
import com.valrador.meidou.av.AvActivity;
import com.valrador.meidou.av.AvMemberListAdapter;
import com.valrador.meidou.av.UserInfoDialog;
import com.valrador.meidou.domain.MemberApi;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.ResultCallback;
import com.valrador.meidou.utils.VolleyHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//聊天成员列表的控制器类
public class MemberListPresenter implements AvMemberListAdapter.OnRecyclerViewItemClickListener {

    private final String TAG = "MemberListPresenter";
    private final VolleyHelper mVolleyHelper;
    AvMemberListAdapter mAvMemberListAdapter;
    Activity mActivity;
    String mRoomId;
    ArrayList<MemberApi> mMemberList;
    private boolean mIsOrientationLandScape; // 横竖屏幕判断

    private RecyclerView mMemberListRecyclerView;

    public MemberListPresenter(Activity activity, String roomId, boolean isOrientationLandScape) {
        mActivity = activity;
        mRoomId = roomId;
        mIsOrientationLandScape = isOrientationLandScape;
        // mVolleyCallBack is a field initializer, and Java runs field initializers before the
        // constructor body, so the callback is already non-null when it is passed here.
        mVolleyHelper = new VolleyHelper(mActivity, mVolleyCallBack);
        mMemberList = new ArrayList<>();//初始化 观众数据

        // setContentView must have run on the activity with a layout that holds this id; otherwise
        // findViewById returns null and the next line throws.
        mMemberListRecyclerView = (RecyclerView) activity.findViewById(R.id.member_list_RecyclerView);
        mMemberListRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // 观众列表的 适配器
        mAvMemberListAdapter = new AvMemberListAdapter(mActivity, mMemberListRecyclerView, mMemberList);
        // The adapter holds mMemberList, so every add or remove below is followed by
        // notifyDataSetChanged rather than by handing the adapter a new list.
        mMemberListRecyclerView.setAdapter(mAvMemberListAdapter);
        mAvMemberListAdapter.setOnItemClickListener(this);

        // In landscape the list view is hidden but still kept filled, so the member count and the
        // add and remove calls keep working.
        if (mIsOrientationLandScape) {
            mMemberListRecyclerView.setVisibility(View.GONE);
        }
    }

    //增加观看的 用户
    public boolean addMember(MemberApi member) {
        // This starts as true, so at the 200 cap the member is not added but the call still
        // returns true; for example, with size 200 the block is skipped and true is returned.
        boolean handled = true;
        int toAddUserId = member.getUserId();//新进的人员
        if (mMemberList.size() < 200) {//先判断 是否已有多于200 观众，如果是 就不再增加成员了
            boolean isExist = false;
            // A linear scan by userId is done so the same user is never listed twice.
            for (int i = 0; i < mMemberList.size(); i++) {
                if (toAddUserId == mMemberList.get(i).getUserId()) {
                    Log.d(TAG, " jdoe handleCustomMsg isExist = true  ");
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {//本来的观看列表中 没有这个人存在就增加这个人
                // Inserting at index 0 puts the newest arrival first, so [A, B] plus C becomes [C,
                // A, B].
                mMemberList.add(0, member);//加到列表的头部
                if (mAvMemberListAdapter != null) {//如果函数初始化 适配器 就更新信息
                    mAvMemberListAdapter.notifyDataSetChanged();
                }

            }
            // Below the cap, the method returns false only when the user was already listed.
            handled = !isExist;
        }
        return handled;
    }

    //查看房间观看的人数
    public int getMemberNumbers() {
        // This is the size of the local list, which can differ from the server count that the
        // callback shows.
        return mMemberList.size();
    }

    //点击 成员头像的 处理
    @Override
    public void onItemClick(View view, MemberApi data) {
        // The dialog takes the user id as a string, built here by concatenating the int with "".
        UserInfoDialog dialog = new UserInfoDialog(mActivity, R.style.dialog);
        dialog.setUserId(data.getUserId() + "");
        dialog.show();//弹窗 显示这个人的信息
    }

    //移除房间观众
    public boolean removeMember(int memberUserId) {
        // Only the first matching entry is removed; an unknown id returns false and leaves the
        // adapter untouched.
        boolean handled = false;
        for (int i = 0; i < mMemberList.size(); i++) {
            if (i >= mMemberList.size()) {
                break;
            }
            if (memberUserId == mMemberList.get(i).getUserId()) {
                handled = true;
                /*删除这个观众的信息在 列表中*/
                mMemberList.remove(i);
                break;
            }
        }
        if (handled) {//如果处理过 就更新适配器
            if (mAvMemberListAdapter != null) {
                mAvMemberListAdapter.notifyDataSetChanged();
            }
        }

        return handled;
    }

    //获取房间聊天室 所有的成员信息
    public void retrieveMemberList() {
        Map<String, String> params = new HashMap<>();
        // The room id is sent under the key performerId.
        params.put("performerId", mRoomId);
        // The view id doubles as the request id, and onResult switches on it to choose the parser.
        mVolleyHelper.sendRequest(R.id.member_list_RecyclerView, "https://api.example/api/v1/pub/room/members", params,
                0, false);
    }

    //解析网络 请求的 回调
    ResultCallback mVolleyCallBack = new ResultCallback() {
        @Override
        public void onResult(int id, String returnData) {
            JSONObject jsonObjectData;
            // Ids that are not matched by a case are ignored without any output.
            switch (id) {
                case R.id.member_list_RecyclerView://获取成员信息 解析数据
                    Logger.logInfo(TAG, " room members: " + returnData);
                    try {
                        JSONObject jsonObject = new JSONObject(returnData);
                        jsonObjectData = jsonObject.getJSONObject("data");
                        // When count is 0, nothing changes: the list is not cleared and the member
                        // number view is not updated.
                        int count = jsonObjectData.getInt("count");
                        if (count > 0) {
                            JSONArray listArray = jsonObjectData.getJSONArray("list");
                            // getInt and getString throw JSONException when a key is missing,
                            // which ends the loop part way through, while optInt returns 0 for a
                            // missing verifiedMode.
                            for (int i = 0; i < listArray.length(); i++) {
                                JSONObject tempJsonObject = listArray.getJSONObject(i);
                                int userId = tempJsonObject.getInt("userId");
                                String avatarUrl = tempJsonObject.getString("avatarUrl");
                                String nickName = tempJsonObject.getString("nickName");
                                int level = tempJsonObject.getInt("level");
                                int verifiedMode = tempJsonObject.optInt("verifiedMode");


                                MemberApi api = new MemberApi();
                                api.setVerifiedMode(verifiedMode);
                                api.setUserId(userId);
                                api.setAvatarUrl(avatarUrl);
                                api.setNickName(nickName);
                                api.setLevel(level);

                                // Appended at the end; an entry already listed (from an enter
                                // notice) is replaced, but the 200 cap of addMember is not applied.
                                removeMember(userId);
                                mMemberList.add(api);
                            }

                            // The list is refreshed once after the loop, and the number shown
                            // comes from the server count, not from mMemberList.size().
                            if (mAvMemberListAdapter != null) {
                                mAvMemberListAdapter.notifyDataSetChanged();
                            }
                            ((AvActivity) mActivity).updateMemberNumberView(count);//更新 人数显示
                        }
                    } catch (JSONException e) {
                        // Entries parsed before the error stay in the list, and only a short toast
                        // tells the user that loading failed.
                        e.printStackTrace();
                        Toast.makeText(mActivity, "观众列表获取失败!", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
}
