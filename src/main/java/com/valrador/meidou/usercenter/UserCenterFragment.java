/*
 * Shows the logged-in user's profile screen, sends its taps to other screens, and keeps its views
 * in step with the shared AccountManager.userInfo. requestUserInfo, requestCheckin and
 * requestUploadUrl pass the type numbers 1, 2 and 3 to request, and saveAvatarUrl passes
 * R.id.mIvPortrait; operation switches on the same numbers to parse each JSON reply. Profile and
 * check-in data are fetched when the view is built and again each time the fragment becomes
 * visible. Changing the avatar runs camera or gallery, then crop, then an upload-URL request, a
 * file upload and an avatar save, whose reply updates the stored account and posts an EmptyStub.
 */
package com.valrador.meidou.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrador.meidou.R;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.base.BaseServerFragment;
import com.valrador.meidou.domain.CheckinApi;
import com.valrador.meidou.domain.Room;
import com.valrador.meidou.domain.User;
import com.valrador.meidou.domain.UserInfo;
import com.valrador.meidou.event.EmptyStub;
import com.valrador.meidou.home.WebActivity;
import com.valrador.meidou.login.RegisterActivity;
import com.valrador.meidou.msg.MsgBoxActivity;
import com.valrador.meidou.settings.SetingActivity;
import com.valrador.meidou.signin.SigninActivity;
import com.valrador.meidou.unity.UnityActivity;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.ImageUtils;
import com.valrador.meidou.utils.Logger;
import com.zyh.downuplibrary.HttpHelper;
import com.zyh.downuplibrary.interfaces.FileLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself is passed as the click listener in initViews, and the overridden
 * OnClickCheckNetWork and OnClickNormal decide what each tap does. The view fields below are only
 * set once initViews has run from onCreateView.
 */
public class UserCenterFragment extends BaseServerFragment {
    public final static String TAG = UserCenterFragment.class.getSimpleName();
    private Gson gson = new Gson();
    private View topLayout, topLayoutBackup;
    private ImageView blurImage;
    private ImageView msgImage;
    private View userInfoLayout;
    private View rechargeLayout;
    private View levelLayout;
    private View attentionLayout;
    private View signinLayout;
    private View settingLayout;
    private ImageView portraitImage;
    private ImageView verifiedImage;
    private TextView nicknameText;
    private ImageView genderImage;
    private TextView levelText;
    private TextView idText;
    private TextView verifiedInfoText;
    private TextView signatureText;
    private TextView balanceText;
    private TextView levelDescText;
    private TextView attentionCountText;
    private TextView signinText;
    private ImageView signinFlagImage;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Set once onCreateView has bound the views; setUserVisibleHint checks it so a visibility
     * change before then does not start requests whose replies would write into unbound views.
     */
    private boolean initialized = false;
    /**
     * Time in milliseconds of the last avatar saved through this screen. Being static, it is
     * shared by every instance and outlives view recreation; while it is still 0 the 2000 ms check
     * in updateUserInfoView always passes.
     */
    private static long lastAvatarUpdateTime = 0;

    public static UserCenterFragment newInstance() {
        UserCenterFragment fragments = new UserCenterFragment();
        Bundle bundle = new Bundle();
        fragments.setArguments(bundle);
        return fragments;
    }

    /**
     * Binds every view field from the inflated layout and makes this fragment the click listener
     * for each tappable row, the portrait, the message icon and the mLayoutUnity row, which has no
     * field of its own.
     */
    private void initViews(View view) {
        topLayout = view.findViewById(R.id.mLayoutTop);
        topLayoutBackup = view.findViewById(R.id.mLayoutTop);
        blurImage = (ImageView) view.findViewById(R.id.mIvBlur);
        msgImage = (ImageView) view.findViewById(R.id.mIvMsg);
        userInfoLayout = view.findViewById(R.id.mLayoutUserinfo);
        rechargeLayout = view.findViewById(R.id.mLayoutRecharge);
        levelLayout = view.findViewById(R.id.mLayoutLevel);
        attentionLayout = view.findViewById(R.id.mLayoutAttention);
        signinLayout = view.findViewById(R.id.mLayoutSignin);
        settingLayout = view.findViewById(R.id.mLayoutSetting);
        portraitImage = (ImageView) view.findViewById(R.id.mIvPortrait);
        verifiedImage = (ImageView) view.findViewById(R.id.mIvV);
        nicknameText = (TextView) view.findViewById(R.id.mTvNickname);
        genderImage = (ImageView) view.findViewById(R.id.mIvGender);
        levelText = (TextView) view.findViewById(R.id.mTvLevel);
        idText = (TextView) view.findViewById(R.id.mTvID);
        verifiedInfoText = (TextView) view.findViewById(R.id.mTvVInfo);
        signatureText = (TextView) view.findViewById(R.id.mTvSignature);
        balanceText = (TextView) view.findViewById(R.id.mTvBalance);
        levelDescText = (TextView) view.findViewById(R.id.mTvLevel2);
        attentionCountText = (TextView) view.findViewById(R.id.mTvAttentionNum);
        signinText = (TextView) view.findViewById(R.id.mTvSignin);
        signinFlagImage = (ImageView) view.findViewById(R.id.mIvSigninFlag);

        msgImage.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        portraitImage.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        signinLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        levelLayout.setOnClickListener(this);

        view.findViewById(R.id.mLayoutUnity).setOnClickListener(this);
    }

    /**
     * Handles taps that depend on profile data. When AccountManager.userInfo is null, both
     * requests are sent again and the tap is dropped with a retry toast, so each case below can
     * assume the profile is loaded.
     */
    @Override
    protected void OnClickCheckNetWork(View v) {
        // without loaded user info, reload it instead of handling the click
        if (AccountManager.userInfo == null) {
            requestUserInfo();
            requestCheckin();
            showToast("获取用户信息,请稍后重试");
            return;
        }
        switch (v.getId()) {
            case R.id.mIvMsg:
                Intent i = new Intent(mContext, MsgBoxActivity.class);
                startActivity(i);
                break;
            case R.id.mIvPortrait:
                // The avatar URL is read from the persisted account rather than from userInfo; an
                // empty URL stops here because the viewer needs at least one path.
                if (TextUtils.isEmpty(AccountManager.getAccount(mContext).getAvatarUrl())) {
                    showToast("头像信息为空");
                    return;
                }
                ArrayList<String> list = new ArrayList<String>();
                list.add(AccountManager.getAccount(mContext).getAvatarUrl());
                // Opens the viewer on the single avatar at index 0, in delete mode and without a
                // title bar; the viewer is started for a result with request code 123.
                ViewImageActivity.start(getActivity(), list, 0, ViewImageActivity.TYPE_DELETE, ViewImageActivity.TYPE_NO_TITLE);
                break;
            case R.id.mLayoutUserinfo:
                Intent i2 = new Intent(mContext, PersonalInfoActivity.class);
                startActivity(i2);
                break;
            case R.id.mLayoutRecharge:
                Intent i3 = new Intent(mContext, RechargeActivity.class);
                startActivity(i3);
                break;
            case R.id.mLayoutLevel:
                if (AccountManager.userInfo != null) {
                    // The user's experience value is appended as the exp query parameter of the
                    // level page.
                    WebActivity.start(mContext, getResources().getString(R.string.mylevel), "http://assets.example/apps/grade.html?exp=" + AccountManager.userInfo.getExp());
                }
                break;
            case R.id.mLayoutAttention:
                Intent i5 = new Intent(mContext, UserAttentionActivity.class);
                startActivity(i5);
                break;
            case R.id.mLayoutSignin:
                // Check-in needs a logged-in user with a bound phone number; see startSignin.
                startSignin();
                break;
            case R.id.mLayoutUnity:
                Intent i6 = new Intent(mContext, UnityActivity.class);
                // The Unity screen is launched with a blank Room and a blank User as its Room and
                // Host extras.
                i6.putExtra("Room", new Room());
                i6.putExtra("Host", new User());
                mContext.startActivity(i6);
                break;
            default:
                break;
        }
    }

    /**
     * Handles taps that do not need profile data. It first hands the view to the base class's
     * OnClickCheckNetWork, then opens settings when the tap came from mLayoutSetting.
     */
    @Override
    protected void OnClickNormal(View v) {
        super.OnClickCheckNetWork(v);
        switch (v.getId()) {
            case R.id.mLayoutSetting:
                Intent i = new Intent(mContext, SetingActivity.class);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each time the view is built it binds the views, registers for EmptyStub events and starts
     * the check-in and profile requests; initialized is set last so visibility refreshes wait
     * until views exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.usercenter_fragment, container, false);
        initViews(v);

        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for the same fragment instance while unregistering only happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        requestCheckin();
        requestUserInfo();
        initialized = true;
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Refreshes profile and check-in data each time the fragment becomes visible, such as when a
     * pager swipes back to it, but never before the first view is built.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible && initialized) {
            requestUserInfo();
            requestCheckin();
        }
    }

    /**
     * Pairs with the register call in onCreateView so events stop reaching a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Redraws the profile on every EmptyStub, including the one this class posts after saving an
     * avatar; since lastAvatarUpdateTime was just set, that redraw skips reloading the avatar
     * image.
     */
    @Subscribe
    public void onEventMainThread(EmptyStub es) {
        updateUserInfoView();
    }

    /**
     * Parses each JSON reply by the type number that was passed to request. Every reply must carry
     * an integer rtn, where 0 means success; a missing rtn or malformed JSON falls into the catch
     * and shows a failure toast.
     */
    @Override
    public void operation(int type, String json) {
        switch (type) {
            case 1:
                try {
                    JSONObject object = new JSONObject(json);
                    int rtn = object.getInt("rtn");
                    // data is read before rtn is checked, so a reply without a data field goes to
                    // the catch even when rtn is non-zero.
                    String data = object.getString("data");

                    switch (rtn) {
                        case 0:
                            // Replaces the shared profile and writes it into the stored account
                            // before redrawing, so other readers of AccountManager see the same
                            // values.
                            AccountManager.userInfo = gson.fromJson(data, UserInfo.class);
                            AccountManager.updateAccountInfo(mContext, AccountManager.userInfo);
                            updateUserInfoView();
                            break;
                        default:
                            Toast.makeText(mContext, "获得用户信息失败！", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logError(TAG, e);
                    Toast.makeText(mContext, "获得用户信息失败!!!", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                try {
                    JSONObject object = new JSONObject(json);
                    int rtn = object.getInt("rtn");

                    switch (rtn) {
                        case 0:
                            try {
                                // optJSONObject returns null when data is absent or not an object;
                                // the resulting exception is caught by the inner catch only, so no
                                // toast appears and the check-in text stays as it was.
                                JSONObject object2 = object.optJSONObject("data");
                                CheckinApi.DataBean bean = new CheckinApi.DataBean();
                                bean.setLastCheckInDate(object2.optString("lastCheckInDate"));
                                bean.setCheckInDays(object2.optInt("checkInDays"));
                                bean.setChecked(object2.optBoolean("checked"));
                                bean.setGiftFree(object2.optInt("giftFree"));
                                bean.setGiftFree(object2.optInt("addGiftFree"));
                                // When today's check-in is not done yet, the stored count is shown
                                // only if the last check-in was yesterday. Example: checkInDays 5
                                // with lastCheckInDate equal to yesterday shows 5 days; any older
                                // date shows 0.
                                if (!bean.isChecked()) {
                                    // the streak only continues if the last check-in was yesterday
                                    String lastCheckinDate = bean.getLastCheckInDate();
                                    String yesterday = getYesterdayDate();
                                    int checkdays = bean.getCheckInDays();
                                    if (lastCheckinDate.equals(yesterday)) {
                                        signinText.setText("已连续签到" + checkdays + "天");
                                    } else {
                                        signinText.setText("已连续签到0天");
                                    }
                                } else {
                                    // Already checked in today, so the server's count is shown as
                                    // is.
                                    signinText.setText("已连续签到" + bean.getCheckInDays() + "天");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            Toast.makeText(mContext, "获得签到信息失败！", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logError(TAG, e);
                    Toast.makeText(mContext, "获得签到信息失败！", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                try {
                    // Type 3 is the reply to requestUploadUrl; its url field is where the cropped
                    // image file is uploaded next.
                    if (json != null) {
                        JSONObject object2 = new JSONObject(json);
                        int rtn = object2.getInt("rtn");
                        switch (rtn) {
                            case 0:
                                String uploadUrl = object2.getString("url");
                                uploadAvatar(uploadUrl);
                                break;
                            default:
                                showToast("修改头像失败!");
                                break;
                        }
                    } else {
                        showToast("修改头像失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.logError(TAG, e);
                    showToast("修改头像失败!");
                }
                break;
            // Reply to saveAvatarUrl, which uses the portrait view id as its request type.
            case R.id.mIvPortrait:
                try {
                    if (json != null) {
                        JSONObject object2 = new JSONObject(json);
                        int rtn = object2.getInt("rtn");
                        switch (rtn) {
                            case 0:
                                showToast("修改头像成功!");
                                String data = object2.getString("data");
                                AccountManager.userInfo = gson.fromJson(data, UserInfo.class);
                                // The new avatar URL is copied into the stored account and
                                // persisted, so the portrait tap and later sessions see it.
                                AccountManager.getAccount(mContext).setAvatarUrl(AccountManager.userInfo.getAvatarUrl());
                                AccountManager.persistAccount(mContext);
                                if (!TextUtils.isEmpty(AccountManager.userInfo.getAvatarUrl())) {
                                    // Shows the new avatar at once, since updateUserInfoView skips
                                    // the image for 2000 ms after the change.
                                    imageLoader.displayImage(AccountManager.userInfo.getAvatarUrl(), portraitImage, MeidouApp.getInstance().displayOptions);
                                }
                                // Stamped before posting EmptyStub so the redraw it triggers sees
                                // a gap under 2000 ms and does not load the image again.
                                lastAvatarUpdateTime = System.currentTimeMillis();
                                EventBus.getDefault().post(new EmptyStub());
                                break;
                            default:
                                showToast("修改头像失败!");
                                break;
                        }
                    } else {
                        showToast("修改头像失败!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logError(TAG, e);
                    showToast("修改头像失败!");
                }
                // Cleared on every outcome, including caught failures, so the flag set in
                // saveAvatarUrl does not outlive its reply.
                uploadingAvatar = false;
                break;
            default:
                break;
        }
    }

    /**
     * Fills the profile views from AccountManager.userInfo; does nothing while the user is logged
     * out or the profile has not loaded.
     */
    private void updateUserInfoView() {
        if (AccountManager.isLoggedIn(mContext) && AccountManager.userInfo != null) {
            UserInfo userInfo = AccountManager.userInfo;
            if (!TextUtils.isEmpty(userInfo.getAvatarUrl())) {
                long currentTimestamp = System.currentTimeMillis();
                Logger.logInfo(TAG, String.valueOf(currentTimestamp - lastAvatarUpdateTime));
                // skip reloading the avatar right after it was changed here
                if (currentTimestamp - lastAvatarUpdateTime > 2000) {
                    imageLoader.displayImage(userInfo.getAvatarUrl(), portraitImage, MeidouApp.getInstance().displayOptions, new AvatarDisplayListener(this));
                }
            }
            nicknameText.setText(userInfo.getNickName());
            // Any verifiedMode other than 0 shows the verified badge.
            if (userInfo.getVerifiedMode() == 0) {
                verifiedImage.setVisibility(View.GONE);
            } else {
                verifiedImage.setVisibility(View.VISIBLE);
            }
            // getGender must not return null; any value other than male, including an empty
            // string, gets the girl icon.
            if (userInfo.getGender().equals("male")) {
                genderImage.setImageResource(R.drawable.ic_boy);
            } else {
                genderImage.setImageResource(R.drawable.ic_girl);
            }
            // The level is used directly as an index into MeidouApp.levelDrawables, so it must lie
            // within that array's bounds.
            levelText.setBackground(getResources().getDrawable(MeidouApp.levelDrawables[userInfo.getLevel()]));
            this.idText.setText("ID: " + String.valueOf(userInfo.getUserId()));
            if (TextUtils.isEmpty(userInfo.getVerifiedMessage())) {
                verifiedInfoText.setVisibility(View.GONE);
            } else {
                verifiedInfoText.setVisibility(View.VISIBLE);
                verifiedInfoText.setText(userInfo.getVerifiedMessage());
            }
            signatureText.setText(userInfo.getSignature());
            balanceText.setText("余额 " + userInfo.getMoney() + "豆");
            levelDescText.setText("Lv " + String.valueOf(userInfo.getLevel()));
            attentionCountText.setText(String.valueOf(userInfo.getFollowCount()) + "人");
        }
    }


    /**
     * Holds the image being worked on: first the captured or cached source file, then the cropped
     * result that uploadAvatar reads.
     */
    private Uri imageUri = null;
    /**
     * Request codes for the camera, gallery and crop screens, matched in onActivityResult.
     */
    final static int RC_CAMERA = 5001;
    final static int RC_GALLERY = 5002;
    final static int RC_CROP = 5003;

    /**
     * Drives the avatar change: a camera or gallery result is compressed and sent to the crop
     * screen, and a crop result starts the upload-URL request. Results other than RESULT_OK, such
     * as a cancelled pick, do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RC_CAMERA:
                Activity act = getActivity();
                if (resultCode == act.RESULT_OK) {
                    // For the camera result imageUri must already point to the captured file; this
                    // method does not set it in that case.
                    String path = ImageUtils.stripFilePrefix(imageUri.toString());
                    File mImageFile = new File(path);
                    File newFile = ImageUtils.compressImage(getActivity(), mImageFile);
                    Intent i = new Intent(mContext, CropActivity.class);
                    // The crop screen gets the compressed file under the extra key iamge_uri,
                    // spelled as here.
                    i.putExtra("iamge_uri", Uri.fromFile(newFile));
                    startActivityForResult(i, RC_CROP);
                }
                break;
            case RC_GALLERY:
                Activity act2 = getActivity();
                if (resultCode == act2.RESULT_OK) {
                    // The picked content is saved into the cache first so it can be opened as a
                    // plain File for compression.
                    imageUri = ImageUtils.saveUriToCache(mContext, data.getData());
                    String path = ImageUtils.stripFilePrefix(imageUri.toString());
                    File mImageFile = new File(path);
                    File newFile = ImageUtils.compressImage(mContext, mImageFile);
                    Intent i = new Intent(mContext, CropActivity.class);
                    i.putExtra("iamge_uri", Uri.fromFile(newFile));
                    startActivityForResult(i, RC_CROP);
                }
                break;
            case RC_CROP:
                Activity act3 = getActivity();
                if (resultCode == act3.RESULT_OK) {
                    // The cropped image replaces imageUri, which uploadAvatar later turns into a
                    // File.
                    imageUri = data.getParcelableExtra("crop_image_uri");
                    requestUploadUrl();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passed to HttpHelper.upload to receive the outcome of the avatar file upload.
     */
    private FileLoadingListener uploadListener = new AvatarUploadListener(this);
    /**
     * Set in saveAvatarUrl and cleared when its reply is handled in operation.
     */
    private boolean uploadingAvatar = false;

    /**
     * Uploads the cropped image at imageUri to the URL from the type 3 reply, with op=upload as a
     * text field and the file under filecontent. A progress dialog is shown first; imageUri must
     * be non-null here.
     */
    private void uploadAvatar(String uploadUrl) {
        showProgreessDialog();
        Map<String, String> mTextParams = new HashMap<String, String>();
        mTextParams.put("op", "upload");

        Map<String, File> mfileParams = new HashMap<String, File>();
        File file = new File(imageUri.getPath());
        Logger.logException(TAG, " 头像地址 " + file.toString());
        mfileParams.put("filecontent", file);
        HttpHelper.upload(uploadUrl, mTextParams, mfileParams, uploadListener);
    }


    /**
     * Saves an uploaded avatar URL to the user's record, addressed by the stored account's user
     * id, with request type R.id.mIvPortrait so operation can tell its reply apart.
     */
    final void saveAvatarUrl(String url) {
        uploadingAvatar = true;
        String serverUrl = "https://api.example/api/v1/user/users/" + AccountManager.getAccount(mContext).getUserId();
        Map para = new HashMap();
        para.put("avatarUrl", url);
        request(R.id.mIvPortrait, serverUrl, para, 2);
    }

    /**
     * Fetches the full profile; the reply is handled as type 1 in operation.
     */
    private void requestUserInfo() {
        String url = "https://api.example/api/v1/user/info";
        request(1, url, null, 0);
    }

    /**
     * Fetches the check-in status; the reply is handled as type 2.
     */
    private void requestCheckin() {
        String url = "https://api.example/api/v1/user/tasks/checkin";
        request(2, url, null, 0);
    }

    /**
     * Asks for an upload destination; the type 3 reply starts uploadAvatar.
     */
    private void requestUploadUrl() {
        String url = "https://api.example/api/v1/user/uploadurl";
        request(3, url, null, 0);
    }

    /**
     * Formats the day before the device's current date as yyyy-MM-dd in the default time zone, the
     * form compared with lastCheckInDate. Any exception is printed and leaves the result as an
     * empty string.
     */
    private String getYesterdayDate() {
        String yesterday = "";
        try {
            final Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -1);
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd");
            yesterday = dateFormat.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return yesterday;

    }

    /**
     * Opens the check-in screen only for a logged-in user with a bound phone number. A logged-in
     * user without one is sent to RegisterActivity with type 3; a logged-out user gets no
     * response.
     */
    private void startSignin() {
        if (AccountManager.isLoggedIn(mContext)) {
            String phoneNumber = null;
            // The catch also covers a null userInfo, which leaves phoneNumber null and routes to
            // phone binding.
            try {
                phoneNumber = AccountManager.userInfo.getPhoneNumber();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (phoneNumber == null || phoneNumber.equals("")) {
                Intent intent = new Intent(mContext, RegisterActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                showToast("请先手机绑定");
                return;
            }
            Intent i = new Intent(mContext, SigninActivity.class);
            startActivity(i);
        }
    }
}
