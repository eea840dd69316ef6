/*
 * Handles successful HTTP responses for the Unity screen, with the request id (an R.id constant)
 * choosing the branch. Most branches read the integer "rtn" from the JSON body, where 0 means
 * success. Parsed results go into activity state (liveInfo, host follow flag, videoUrl) or are
 * passed to Unity through the activity's notifyUnity* methods. HttpErrorListener handles the same
 * ids when the request fails.
 */
package com.valrador.meidou.unity;

import android.util.Log;
import android.widget.Toast;

import com.valrador.meidou.R;
import com.valrador.meidou.domain.ContributeApi;
import com.valrador.meidou.domain.LiveInfoApi;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class HttpResponseCallback implements ResultCallback {
    final UnityActivity activity;

    HttpResponseCallback(UnityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int request, String response) {
        Log.d(activity.logTag, "http response:" + response);
        switch (request) {
            case R.id.received_money_num:
                Log.d(activity.logTag, "get liveinfo response:" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    int status = obj.getInt("rtn");
                    // "data" is read before status is checked, so a body without it throws
                    // JSONException and leaves liveInfo unchanged.
                    JSONObject dataObj = obj.getJSONObject("data");
                    if (status == 0) {
                        activity.liveInfo = activity.gson.fromJson(dataObj.toString(), LiveInfoApi.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This sits outside the try, so the room is entered whether or not parsing
                // succeeded.
                activity.enterRoom(activity.roomNum);
                break;

            case R.id.present_gift:
                Log.d(activity.logTag, "send gift response:" + response);
                // The raw body goes to Unity unparsed, so Unity must interpret "rtn" itself.
                activity.notifyUnitySendGift(response);
                break;

            case R.id.contribute_num:
                Log.d(activity.logTag, "get contributor list response:" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    int rtn = obj.getInt("rtn");
                    switch (rtn) {
                        case 0:
                            // The whole body is parsed again with Gson into the typed
                            // ContributeApi, since the JSONObject was only used to read rtn.
                            ContributeApi e = activity.gson.fromJson(response, ContributeApi.class);
                            List<ContributeApi.DataBean> data = e.getData();
                            List<ContributorItem> items = new ArrayList<>();
                            // Each DataBean maps to one ContributorItem in the same order. An
                            // empty data list sends "[]" to Unity.
                            for (int i = 0; i < data.size(); ++i) {
                                ContributeApi.DataBean dataBean = data.get(i);

                                ContributorItem ctrb = new ContributorItem(activity);
                                ctrb.setAvatarUrl(dataBean.getUser().getAvatarUrl());
                                ctrb.setGender(dataBean.getUser().getGender());
                                // The level is sent as a string, so a level of 5 reaches Unity as
                                // "5". Points come from pointSent.
                                ctrb.setLevel(Integer.toString(dataBean.getUser().getLevel()));
                                ctrb.setNickName(dataBean.getUser().getNickName());
                                ctrb.setUserId(dataBean.getUser().getUserId());
                                ctrb.setPoints(dataBean.getPointSent());

                                items.add(ctrb);
                            }

                            activity.notifyUnityContributorList(activity.gson.toJson(items));
                            break;

                        default:
                            Toast.makeText(
                                    UnityActivity.instance,
                                    "获得贡献榜数据失败！", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logError(activity.logTag, e);
                    Toast.makeText(
                            UnityActivity.instance,
                            "获得贡献榜数据失败！", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.follow_button:
                Log.d(activity.logTag, "follow host response:" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    int rtn = obj.getInt("rtn");
                    // On success the stored flag is inverted rather than set to true, so it stays
                    // correct only while it matches the server's state before the request.
                    if (rtn == 0) {
                        Boolean isFollowing = activity.host.getIsFollowing();
                        activity.host.setIsFollowing(!isFollowing);
                    }

                    // Unity gets rtn as text whether or not it was 0, for example "0" on success.
                    activity.notifyUnityFollowHost(Integer.toString(rtn));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case R.id.follow:
                Log.d(activity.logTag, "unfollow host response:" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    int rtn = obj.getInt("rtn");
                    // This uses the same inversion as the follow branch, so the unfollow response
                    // also just flips the local flag.
                    if (rtn == 0) {
                        Boolean isFollowing = activity.host.getIsFollowing();
                        activity.host.setIsFollowing(!isFollowing);
                    }

                    activity.notifyUnityUnfollowHost(Integer.toString(rtn));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case R.id.iv_video_paly:
                Logger.logInfo(activity.logTag, "get video url response " + response);
                try {
                    JSONObject body = new JSONObject(response);

                    int status = body.getInt("rtn");
                    switch (status) {
                        case 0:
                            JSONObject data = body.getJSONObject("data");
                            // The URL is stored before Unity is told the activity was created, so
                            // Unity can rely on videoUrl being set.
                            activity.videoUrl = data.getString("url");

                            // Unity is only told the activity was created after a video URL has
                            // been obtained. On failure it is never told.
                            activity.notifyUnityActivityCreated();
                            break;

                        default:
                            Toast.makeText(
                                    UnityActivity.instance,
                                    "get video url fail", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logError(activity.logTag, e);
                    Toast.makeText(
                            UnityActivity.instance,
                            "get video url fail", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.btn_complete:
                Log.d(activity.logTag, "enter room response:" + response);
                break;

            case R.id.btn_exit_ok:
                Log.d(activity.logTag, "exit room response:" + response);
                break;

            case R.id.bottom_button_gift:
                Log.d(activity.logTag, "get user balance response:" + response);
                // The balance body is passed through raw, unlike the contributor list.
                activity.notifyUnityBalance(response);
                break;
        }
    }
}
