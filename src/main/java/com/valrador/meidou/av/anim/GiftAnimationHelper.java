/*
 * Turns incoming gift messages into GiftAnimationModel objects and routes each one to the small,
 * big or site animation by the gift type found in GiftHelper's list. addGif reads "data" as a
 * string, parses it again as JSON, and looks the gift up by giftId. For site gifts it then
 * rebuilds the model through addSiteGift(JSONObject), which reads "data" as a nested object
 * instead. The three init methods must run before gifts of their type arrive, because the
 * animation fields are only assigned there.
 */
package com.valrador.meidou.av.anim;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrador.meidou.av.GiftHelper;
import com.valrador.meidou.domain.LiveRoomApi;
import com.valrador.meidou.domain.User;
import com.valrador.meidou.domain.db.Gift;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物动画工具类，牵扯到小礼物和大礼物。
 * <p/>
 * 对外接口
 * 1，initialization
 * 1.1,init small gift item root views
 * 1.2,init big gift animation views
 * 2，addGift
 */
public class GiftAnimationHelper {

    private List<Gift> mGiftList;
    private BigGiftAnimation mBigGiftAnimation;
    private SmallGiftAnimation mSmallGiftAnimation;
    private SiteGiftAnimation mSiteGiftAnimation;
    private TextView mSiteGiftTextView;
    private LiveRoomApi.PerformerBean mHost;

    public GiftAnimationHelper(LiveRoomApi.PerformerBean host) {
        this.mHost = host;
    }

    /**
     * Returns null on a JSON error. Returns a model holding only the message fields when the id is
     * unknown. Otherwise returns the completed model that was handed to an animation.
     */
    public GiftAnimationModel addGif(JSONObject jsobj) {
        GiftAnimationModel animModel = new GiftAnimationModel();
        mGiftList = GiftHelper.getInstance().getGiftList();
        Gift targeGift = null;
        String data = null;
        try {
            data = jsobj.getString("data");
            JSONObject object = new JSONObject(data);
            animModel.setAvatar(object.getString("avatarUrl"));
            animModel.setGiftNum(object.getInt("giftCount"));
            String giftId = object.getString("giftId");
            animModel.setNick(object.getString("nickName"));
            // optString yields an empty string when "to" has no nickName. The other fields use
            // get-methods and throw if missing, ending in a null result.
            animModel.setToName(object.getJSONObject("to").optString("nickName"));
            animModel.setGiftId(giftId);
            //根据giftId查询礼物信息
            for (Gift gift : mGiftList) {
                // Linear search by id. The first match wins, so duplicate ids resolve to the
                // earliest gift in the list.
                if (gift.getId().equals(giftId)) {
                    targeGift = gift;
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        //保存礼物动画信息
        if (targeGift != null) {
            animModel.setGiftIcon(targeGift.getIconUrl());
            animModel.setGiftType(targeGift.getType());
            animModel.setGiftName(targeGift.getName());
            animModel.setPrice(targeGift.getPrice());
        } else {
            // When the id is unknown, the partially filled model is returned and no animation is
            // queued.
            return animModel;
        }
        //触发动画
        if (targeGift.getType().equals("common") || targeGift.getType().equals("free")) {
            mSmallGiftAnimation.addGiftAnim(animModel);
        } else if (targeGift.getType().equals("premium")) {
            mBigGiftAnimation.addGiftAnim(animModel);
        } else if (targeGift.getType().equals("site")) {
            // The site branch discards the model built above and returns the one produced from the
            // from/to user objects (or null).
            animModel = addSiteGift(jsobj);
        }
        return animModel;
    }

    /**
     * 添加站点礼物动画
     *
     * @param giftId
     * @param num
     */
    public GiftAnimationModel addSiteGift(String giftId, int num, User myself, User performer) {
        Gift targeGift = null;
        mGiftList = GiftHelper.getInstance().getGiftList();
        for (Gift gift : mGiftList) {
            if (gift.getId().equals(giftId)) {
                targeGift = gift;
                break;
            }
        }
        GiftAnimationModel animModel = new GiftAnimationModel();
        if (targeGift != null) {
            animModel.setGiftIcon(targeGift.getIconUrl());
            animModel.setGiftType(targeGift.getType());
            animModel.setGiftName(targeGift.getName());
            animModel.setGiftNum(num);
            animModel.setFrom(myself);
            animModel.setTo(performer);
            animModel.setPrice(targeGift.getPrice());
            animModel.setGiftId(targeGift.getId());
        }
        mSiteGiftAnimation.addGiftAnim(animModel);
        return animModel;
    }

    /**
     * Builds sender and receiver Users from data.from and data.to. If any required field is
     * missing, the stack trace is printed and null is returned, with nothing queued.
     */
    public GiftAnimationModel addSiteGift(JSONObject jsobj){

        try {
            JSONObject data = jsobj.getJSONObject("data");
            //to
            //from
            //giftCount
            //giftId
            String giftId = data.getString("giftId");
            int num = data.getInt("giftCount");
            JSONObject fromJson = data.getJSONObject("from");
            User fromUser = new User();
            fromUser.setUserId(fromJson.getInt("userId"));
            fromUser.setNickName(fromJson.getString("nickName"));
            fromUser.setAvatarUrl(fromJson.getString("avatarUrl"));
            JSONObject toJson = data.getJSONObject("to");
            User toUser = new User();
            toUser.setUserId(toJson.getInt("userId"));
            toUser.setNickName(toJson.getString("nickName"));
            toUser.setAvatarUrl(toJson.getString("avatarUrl"));

            return addSiteGift(giftId, num, fromUser, toUser);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 初始化大礼物视图
     */
    public void initBigAnimation(FrameLayout bigGiftContainer, int width, int height) {
        // Each init call replaces the previous instance. Models queued in the old instance are not
        // carried over.
        mBigGiftAnimation = new BigGiftAnimation(bigGiftContainer, width, height);
    }

    /**
     * 初始化站点礼物动画
     *
     * @param siteGiftTextView
     */
    public void initSiteAnimation(LinearLayout siteGiftTextView) {
        mSiteGiftAnimation = new SiteGiftAnimation(siteGiftTextView, mHost);
    }

    /**
     * 初始化小礼物视图
     */
    public void initSmallAnimation(LinearLayout q, LinearLayout p) {
        // Exactly two rows are registered here, so at most two small gifts are on screen at once.
        mSmallGiftAnimation = new SmallGiftAnimation();
        mSmallGiftAnimation.addItem(q);
        mSmallGiftAnimation.addItem(p);
    }
}
