/*
 * Shows a streamer's profile card in a dialog and lets the viewer follow or unfollow that user.
 * The two shorter show overloads fetch the user record by id, and operation receives the reply,
 * parses it into a UserApi and builds the card through the private show. The nine-argument show
 * builds the card straight from values the caller already has. A follow click passes a login check
 * and sends a follow or unfollow request, after which operation updates the button, mIsFollowed
 * and any UserFollowListener. The open dialog is held through mWeakDialog, which close clears and
 * isShow reads.
 */
package com.valrador.meidou.av;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrador.meidou.R;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.base.BaseServerDialog;
import com.valrador.meidou.domain.UserApi;
import com.valrador.meidou.login.LoginDialogFragment;
import com.valrador.meidou.usercenter.PerformersHomeActivity;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HostProfileDialog extends BaseServerDialog implements View.OnClickListener {
    public static final int REQUEST_USERINFO = 1;

    /**
     * Called after a follow or unfollow request succeeds, with the mItemIndex given when the card
     * was built and the new follow state.
     */
    public interface UserFollowListener {
        void onFollowChange(int itemIndex, boolean isFollowed);
    }

    Context mCxt;

    /**
     * Held weakly so this object does not keep the dialog alive; it is set only when a card is
     * actually built and is nulled by close.
     */
    private WeakReference<Dialog> mWeakDialog;

    /**
     * Current follow state: it decides in onClick whether a click follows or unfollows, and
     * changes only after the server answers with rtn 0.
     */
    private boolean mIsFollowed;

    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    private int mItemIndex = -1;
    private UserFollowListener mListener;

    private Button mFollowButton;
    private Button mUserDetailButton;
    /**
     * -1 means no override, so the points-received count on the card comes from the fetched user
     * record; any other value replaces that count.
     */
    private int mReceivedPoint = -1;

    String mHostId;

    /**
     * The same display options serve every avatar: a portrait placeholder while loading, for an
     * empty URL and on failure, with memory and disk caching and RGB_565 bitmaps, which take half
     * the memory per pixel of ARGB_8888.
     */
    public HostProfileDialog() {
        super();
        mImageLoader = ImageLoader.getInstance();
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_portrait)
                .showImageForEmptyUri(R.drawable.icon_portrait)
                .showImageOnFail(R.drawable.icon_portrait)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * The Boolean tag is the follow state that operation applies once the request succeeds: true
     * here, false in unfollow. Both calls share the R.id.follow request code, so one branch of
     * operation handles them.
     */
    private void follow() {
        request(R.id.follow,
                "https://live.service.example/api/v1/user/users/follows?userId=" + mHostId,
                null, 1, Boolean.valueOf(true), false);
    }


    /**
     * The reply arrives in operation under REQUEST_USERINFO, which then builds the card.
     */
    private void getHostInfo() {
        Map<String, String> para = new HashMap<>();
        para.put("userId", mHostId);
        request(REQUEST_USERINFO,
                "https://live.service.example/api/v1/pub/user/info",
                para, 0, null, false);
    }


    private void unfollow() {
        request(R.id.follow,
                "https://live.service.example/api/v1/user/users/follows?userId="+mHostId,
                null, 3, Boolean.valueOf(false), false);
    }

    /**
     * Closes the base dialog, cancels the card if it is still on screen, and drops the reference
     * so that isShow reports false afterwards.
     */
    @Override
    public void close() {
        super.close();
        if (mWeakDialog != null && mWeakDialog.get() != null) {
            if (mWeakDialog.get().isShowing()) {
                mWeakDialog.get().cancel();
            }
        }
        mWeakDialog=null;
    }

    /**
     * True from the moment a card is built until close, based only on whether the reference is
     * stored.
     */
    public boolean isShow() {
        return mWeakDialog != null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.follow:
                // A logged-out viewer gets a toast and the login dialog, which also closes this
                // card; no request is sent.
                if (!AccountManager.isLoggedIn(mContext)) {
                    ToastUtil.show(mContext, "您还没有登录!");
                    showLoginDialog();
                    return;
                }
                if (mIsFollowed) {
                    unfollow();
                } else {
                    follow();
                }
                break;
            case R.id.show_detail:
                // Reached only from the nine-argument show, because the private show installs its
                // own detail listener.
                PerformersHomeActivity.start(mCxt, mHostId, 1);
                break;
        }
    }

    @Override
    public void operation(int requestType, String content) {

    }

    @Override
    public void operation(int requestType, String content, Object tag) {
        // Dispatches on the request code passed to request: REQUEST_USERINFO for the profile
        // fetch, R.id.follow for both follow and unfollow.
        switch (requestType) {
            case REQUEST_USERINFO:
                try {
                    // Only the "data" object of the reply is mapped to UserApi. A reply without it
                    // throws JSONException, which is logged, and no card is shown.
                    JSONObject obj = new JSONObject(content).getJSONObject("data");
                    UserApi userApi = new Gson().fromJson(obj.toString(),UserApi.class);
                    // Example: show(cxt, id, 250) makes the card show 250 points, whatever the
                    // server returned.
                    if (mReceivedPoint != -1) {
                        userApi.setPointReceived(mReceivedPoint);
                    }

                    // Index 0 is always passed here, so a listener receives item index 0 for cards
                    // built on this path.
                    show(mCxt, userApi, mHostId, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.logError(TAG, e);
                }
                break;
            case R.id.follow:
                try {
                    // The tag is the Boolean set in follow or unfollow, so it holds the state
                    // being requested, not the state before the click.
                    boolean isFollowed = (Boolean) tag;
                    JSONObject obj = new JSONObject(content);
                    int rtn = obj.getInt("rtn");
                    // Any rtn other than 0 leaves the button, the state and the listener untouched
                    // and shows no message.
                    if (rtn == 0) {
                        if (isFollowed) {
                            mFollowButton.setText("已关注");
                            mFollowButton.setTextColor(mContext.getResources().getColor(R.color.text_color_gray));
                        } else {
                            mFollowButton.setText("+关注");
                            mFollowButton.setTextColor(mContext.getResources().getColor(R.color.lib_purple_text_6e48a5));
                        }
                        mIsFollowed = isFollowed;
                        if (mListener != null) {
                            mListener.onFollowChange(mItemIndex, isFollowed);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.logError(TAG, e);
                    // Only a reply that fails to parse reaches this failure toast.
                    showToast("关注失败");
                }
                break;

        }
    }

    public void setFollowListener(UserFollowListener l) {
        mListener = l;
    }

    /**
     * cxt must be an Activity, because it is cast for the base show and again when the card is
     * built. Resetting mReceivedPoint stops a points override from an earlier call from carrying
     * into this card.
     */
    public void show( Context cxt, String userId) {
        super.show((Activity)cxt);
        mCxt = cxt;
        this.mHostId = userId;
        this.mReceivedPoint = -1;
        getHostInfo();
    }

    /**
     * Same flow as the two-argument show, except that pointsReceived replaces the fetched points
     * count; passing -1 keeps the fetched value.
     */
    public void show( Context cxt, String userId, int pointsReceived) {
        super.show((Activity)cxt);
        mCxt = cxt;
        this.mHostId = userId;
        this.mReceivedPoint = pointsReceived;
        getHostInfo();
    }


    // Shows the profile built from the fetched user info.
    private void show(Context cxt, UserApi userApi, String hostId, int index) {
        // Builds the card from a fetched UserApi. getLevel must be a valid index into
        // MeidouApp.levelDrawables, or setting the level badge throws.
        super.show((Activity)cxt);
        mItemIndex = index;
        mCxt = cxt;
        mHostId = hostId;
        mIsFollowed = userApi.isIsFollowing();
        Dialog dialog = new AlertDialog.Builder(cxt, R.style.dialog).create();
        dialog.setCanceledOnTouchOutside(true);
        // If the activity is finishing, nothing is shown and mWeakDialog keeps its previous value.
        if (!((Activity) cxt).isFinishing()) {
            dialog.show();
            // setContentView comes after show because AlertDialog installs its own layout when
            // first shown, which would replace content set earlier.
            dialog.setContentView(R.layout.dialog_host_profile);
            mWeakDialog = new WeakReference<Dialog>(dialog);
            dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    HostProfileDialog.this.close();
                }
            });

            mImageLoader.displayImage(userApi.getAvatarUrl(), ((ImageView)dialog.findViewById(R.id.head_image)), mOptions);
            ((TextView)dialog.findViewById(R.id.host_name)).setText(userApi.getNickName());
            ((TextView)dialog.findViewById(R.id.host_id)).setText("ID:" + hostId);

            ((TextView)dialog.findViewById(R.id.received_money_num)).setText(String.format(cxt.getString(R.string.received_money_num), userApi.getPointReceived()));
            ((TextView)dialog.findViewById(R.id.follow_num)).setText(String.format(cxt.getString(R.string.follow_num), userApi.getFollowedCount()));
            // An empty signature leaves whatever text the layout already holds.
            if (!TextUtils.isEmpty(userApi.getSignature())) {
                ((TextView) dialog.findViewById(R.id.signature)).setText(userApi.getSignature());
            }
            // Verified mode 1 shows the badge and its message; every other mode hides the badge
            // and shows the placeholder text for none.
            if (userApi.getVerifiedMode() == 1) {
                dialog.findViewById(R.id.verify_status).setVisibility(View.VISIBLE);
                ((TextView)dialog.findViewById(R.id.verify_info)).setText(userApi.getVerifiedMessage());
            } else {
                dialog.findViewById(R.id.verify_status).setVisibility(View.GONE);
                ((TextView)dialog.findViewById(R.id.verify_info)).setText("无");
            }

            ((TextView)dialog.findViewById(R.id.level)).setBackground(cxt.getResources().getDrawable(MeidouApp.levelDrawables[userApi.getLevel()]));

            mFollowButton = (Button)dialog.findViewById(R.id.follow);
            // Only the followed state is styled here; an unfollowed button keeps the layout's
            // default look.
            if (mIsFollowed) {
                mFollowButton.setText("已关注");
                mFollowButton.setTextColor(mContext.getResources().getColor(R.color.text_color_gray));
            }
            mFollowButton.setOnClickListener(this);
            dialog.findViewById(R.id.btn_report).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The report action only shows a toast naming the streamer, and it needs a
                    // logged-in viewer.
                    if (!AccountManager.isLoggedIn(mContext)) {
                        ToastUtil.show(mContext, "您还没有登录!");
                        showLoginDialog();
                        return;
                    }
                    ToastUtil.show(mCxt, "您举报了主播："+userApi.getNickName());
                }
            });
            dialog.findViewById(R.id.show_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the user's home page, then closes the card.
                    PerformersHomeActivity.start(mCxt, mHostId, 1);
                    HostProfileDialog.this.close();
                }
            });
        }
    }

    /**
     * Builds the card directly from caller-supplied values: url is the avatar, rec the points
     * received, foll the follower count, and index is passed back to the listener. No request is
     * made, and no level or verification info is set.
     */
    @SuppressLint("ResourceAsColor")
    public void show( Context c,String url, final String name, final String id, int rec, int foll, boolean isFollow, int index, String signature) {
        super.show((Activity)c);
        mItemIndex = index;
        mCxt = c;
        mHostId = id;
        mIsFollowed = isFollow;
        Dialog dialog = new AlertDialog.Builder(c, R.style.dialog).create();
        dialog.setCanceledOnTouchOutside(true);
        if (!((Activity) c).isFinishing()) {
            dialog.show();
            dialog.setContentView(R.layout.dialog_host_profile);
            mWeakDialog = new WeakReference<Dialog>(dialog);
            dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    HostProfileDialog.this.close();
                }
            });

            mImageLoader.displayImage(url, ((ImageView)dialog.findViewById(R.id.head_image)), mOptions);
            ((TextView)dialog.findViewById(R.id.host_name)).setText(name);
            ((TextView)dialog.findViewById(R.id.host_id)).setText("ID:" + id);

            ((TextView)dialog.findViewById(R.id.received_money_num)).setText(String.format(c.getString(R.string.received_money_num), rec));
            ((TextView)dialog.findViewById(R.id.follow_num)).setText(String.format(c.getString(R.string.follow_num), foll));
            if (!TextUtils.isEmpty(signature)) {
                ((TextView)dialog.findViewById(R.id.signature)).setText(signature);
            }

            mFollowButton = (Button)dialog.findViewById(R.id.follow);
            mUserDetailButton = (Button)dialog.findViewById(R.id.show_detail);
            if (mIsFollowed) {
                mFollowButton.setText("已关注");
                mFollowButton.setTextColor(mContext.getResources().getColor(R.color.text_color_gray));
                // This overload also swaps the button background for the followed state.
                mFollowButton.setBackgroundResource(R.drawable.ic_av_followed);
            }
            mFollowButton.setOnClickListener(this);
            // Detail clicks go through onClick, which starts the home page without closing the
            // card.
            mUserDetailButton.setOnClickListener(this);
            dialog.findViewById(R.id.btn_report).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out viewer goes straight to the login dialog here, without a toast.
                    if (!AccountManager.isLoggedIn(mContext)) {
                        showLoginDialog();
                        return;
                    }
                    if (name != null) {
                        ToastUtil.show(mCxt, "您举报了主播："+name);
                    }
                }
            });
        }
    }


    public void showLoginDialog() {
        // Needs a FragmentActivity context for the support fragment manager; otherwise nothing
        // happens and the card stays open.
        if (mCxt == null || !(mCxt instanceof FragmentActivity)) {
            return;
        }
        LoginDialogFragment.show2(((FragmentActivity) mCxt).getSupportFragmentManager());
        close();
    }
}
