/*
 * Lets the logged-in user view and edit their own profile, starting from the cached
 * AccountManager.userInfo. Nickname, signature and phone are edited in separate activities started
 * for a result; on RESULT_OK this screen rereads AccountManager.userInfo. An avatar change runs as
 * a chain: a camera (5001) or gallery (5002) result is compressed and sent to CropActivity (5003).
 * The crop result triggers a request for an upload URL (code 1), then a multipart upload through
 * HttpHelper reported to uploadListener. Gender and avatar updates go to the user's own resource,
 * and their replies in operation replace AccountManager.userInfo, persist the account and post an
 * EmptyStub event.
 */
package com.valrador.meidou.usercenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrador.meidou.R;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.meidou.domain.UserInfo;
import com.valrador.meidou.event.EmptyStub;
import com.valrador.meidou.login.RegisterActivity;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.ImageUtils;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.PhoneUtil;
import com.valrador.meidou.widget.ActionSheetDialog;
import com.zyh.downuplibrary.HttpHelper;
import com.zyh.downuplibrary.interfaces.FileLoadingListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends BaseServerActivity implements View.OnClickListener {

    ImageView ivBack;
    ImageView ivPortrait;
    TextView tvNickname;
    TextView tvId;
    TextView tvGender;
    TextView tvSignature;
    TextView tvPhoneNum;
    View layoutPortrait;
    View layoutNickname;
    View layoutId;
    View layoutGender;
    View layoutSignature;
    View layoutPhoneNum;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Carries the image between steps of the avatar chain. Result 5001 reads it without setting it
     * in this class, so it must already point at the camera output. Results 5002 and 5003
     * overwrite it, and uploadAvatar reads the final cropped value.
     */
    Uri imageUri = null;
    private Gson gson = new Gson();
    /**
     * Copy of AccountManager.userInfo, set only when showUserInfo finds a logged-in user; the
     * phone-row click reads it without a null check.
     */
    UserInfo userInfo;
    /**
     * Built at field initialisation with this activity, so the same listener receives every avatar
     * upload made from this screen.
     */
    private FileLoadingListener uploadListener = new PersonalInfoAvatarUploadListener(this);

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.mIvBack);
        ivPortrait = (ImageView) findViewById(R.id.mIvPortrait);
        tvNickname = (TextView) findViewById(R.id.mTvNickname);
        tvId = (TextView) findViewById(R.id.mTvId);
        tvGender = (TextView) findViewById(R.id.mTvGender);
        tvSignature = (TextView) findViewById(R.id.mTvSignature);
        tvPhoneNum = (TextView) findViewById(R.id.mTvPhoneNum);

        layoutPortrait = findViewById(R.id.mLayoutPortrait);
        layoutNickname = findViewById(R.id.mLayoutNickname);
        layoutId = findViewById(R.id.mLayoutId);
        layoutGender = findViewById(R.id.mLayoutGender);
        layoutSignature = findViewById(R.id.mLayoutSignature);
        layoutPhoneNum = findViewById(R.id.mLayoutPhoneNum);

        ivBack.setOnClickListener(this);
        layoutPortrait.setOnClickListener(this);
        layoutNickname.setOnClickListener(this);
        layoutId.setOnClickListener(this);
        layoutGender.setOnClickListener(this);
        layoutSignature.setOnClickListener(this);
        layoutPhoneNum.setOnClickListener(this);

    }

    /**
     * Sends the image at imageUri's path as the file part "filecontent", together with the text
     * field op=upload. The result goes to uploadListener, not to operation.
     */
    private void uploadAvatar(String url) {
        showProgreessDialog();
        Map<String, String> textParams = new HashMap<String, String>();
        textParams.put("op", "upload");
        Map<String, File> fileparams = new HashMap<String, File>();
        File file = new File(imageUri.getPath());
        Logger.logException(TAG, " 头像地址 " + file.toString());
        fileparams.put("filecontent", file);
        HttpHelper.upload(url, textParams, fileparams, uploadListener);
    }

    /**
     * Does nothing unless the user is logged in and the shared profile is cached. Empty nickname,
     * signature, gender or phone fields leave the layout's default text in place.
     */
    private void showUserInfo() {
        if (AccountManager.isLoggedIn(mContext) && AccountManager.userInfo != null) {
            userInfo = AccountManager.userInfo;
            if (!TextUtils.isEmpty(userInfo.getAvatarUrl())) {
                imageLoader.displayImage(userInfo.getAvatarUrl(), ivPortrait, MeidouApp.getInstance().avatarOptions);
            } else {
                imageLoader.displayImage("drawable://" + R.drawable.headicon, ivPortrait, MeidouApp.getInstance().avatarOptions);
            }
            if (!TextUtils.isEmpty(userInfo.getNickName())) {
                tvNickname.setText(userInfo.getNickName());
            }
            if (!TextUtils.isEmpty(userInfo.getSignature())) {
                tvSignature.setText(userInfo.getSignature());
            }
            if (!TextUtils.isEmpty(userInfo.getGender())) {
                // Only the exact value "male" shows the male label; any other non-empty value
                // shows the female one.
                if (userInfo.getGender().equals("male")) {
                    tvGender.setText("男");
                } else {
                    tvGender.setText("女");
                }
            }
            tvId.setText(String.valueOf(userInfo.getUserId()));
            if (!TextUtils.isEmpty(userInfo.getPhoneNumber())) {
                String num = PhoneUtil.formatPhoneNumber(userInfo.getPhoneNumber());
                tvPhoneNum.setText(num);
            }
        }
    }

    /**
     * Package-visible and not called within this class. It sends the gender under request code
     * R.id.mLayoutGender, which operation matches, using method code 2, the same as updateAvatar.
     */
    final void updateGender(String gender) {
        Map map = new HashMap();
        map.put("gender", gender);
        request(R.id.mLayoutGender, "https://server.example/api/v1/user/users/" + String.valueOf(AccountManager.getAccount(this).getUserId()), map, 2);
    }

    private void requestUploadUrl() {
        // Request code 1 routes the reply to the case in operation that starts uploadAvatar with
        // the returned URL.
        request(1, "https://server.example/api/v1/user/uploadurl", null, 0);
    }

    /**
     * Package-visible and not called within this class. It sends the new avatar URL under request
     * code R.id.mLayoutPortrait, whose reply updates the cached account and the portrait.
     */
    final void updateAvatar(String url) {
        Map map = new HashMap();
        map.put("avatarUrl", url);
        request(R.id.mLayoutPortrait, "https://server.example/api/v1/user/users/" + String.valueOf(AccountManager.getAccount(this).getUserId()), map, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5001:
                if (resultCode == RESULT_OK) {
                    // Converts imageUri to a plain file path, compresses that file, and hands the
                    // compressed copy to CropActivity as a file Uri.
                    File tempFile = ImageUtils.compressImage(this, new File(ImageUtils.stripFilePrefix(imageUri.toString())));
                    Intent intent = new Intent(this, CropActivity.class);
                    intent.putExtra("iamge_uri", Uri.fromFile(tempFile));
                    startActivityForResult(intent, 5003);
                }
                break;
            case 5002:
                if (resultCode == RESULT_OK) {
                    // A gallery Uri is first copied into the app cache, so the rest of the chain
                    // works on a local file path just as the camera branch does.
                    Uri uri = data.getData();
                    imageUri = ImageUtils.saveUriToCache(mContext, uri);
                    File tempFile = ImageUtils.compressImage(this, new File(ImageUtils.stripFilePrefix(imageUri.toString())));
                    Intent intent = new Intent(this, CropActivity.class);
                    intent.putExtra("iamge_uri", Uri.fromFile(tempFile));
                    startActivityForResult(intent, 5003);
                }
                break;
            case 5003:
                if (resultCode == RESULT_OK) {
                    // The cropped image replaces imageUri before the upload URL is requested, so
                    // the later upload sends the cropped file.
                    imageUri = data.getParcelableExtra("crop_image_uri");
                    requestUploadUrl();
                }
                break;
            // Codes 4, 5 and 2 come from onClick below. These branches reread
            // AccountManager.userInfo and expect it to already hold the value saved by the child
            // activity.
            case 4:
                if (resultCode == RESULT_OK) {
                    userInfo = AccountManager.userInfo;
                    tvPhoneNum.setText(PhoneUtil.formatPhoneNumber(userInfo.getPhoneNumber()));
                }
                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    userInfo = AccountManager.userInfo;
                    tvSignature.setText(AccountManager.userInfo.getSignature());
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    userInfo = AccountManager.userInfo;
                    tvNickname.setText(AccountManager.userInfo.getNickName());
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    userInfo = AccountManager.userInfo;
                    if (!TextUtils.isEmpty(userInfo.getGender())) {
                        if (userInfo.getGender().equals("male")) {
                            tvGender.setText("男");
                        } else {
                            tvGender.setText("女");
                        }
                    }
                }
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                this.finish();
                break;

            case R.id.mLayoutNickname:
                Intent intent = new Intent(this, SetNicknameActivity.class);
                startActivityForResult(intent, 2);
                break;

            case R.id.mLayoutPortrait:
                new ActionSheetDialog(this).builder()
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new PersonalInfoCameraListener(this))
                        .addSheetItem("本地相册", ActionSheetDialog.SheetItemColor.Blue, new PickPhotoAction(this))
                        .show();
                break;

            case R.id.mLayoutGender:
                new ActionSheetDialog(this).builder()
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue, new PersonalInfoSetMaleListener(this))
                        .addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue, new PersonalInfoSetFemaleListener(this))
                        .show();
                break;
            case R.id.mLayoutSignature:
                Intent intent1 = new Intent(this, SetSignatureActivity.class);
                startActivityForResult(intent1, 5);
                break;

            case R.id.mLayoutPhoneNum:
                // Reuses the intent variable declared in the nickname case, since all cases share
                // one switch scope. Type 3 is sent when no phone number is stored and type 4 when
                // one exists.
                intent = new Intent(this, RegisterActivity.class);
                if (TextUtils.isEmpty(userInfo.getPhoneNumber())) {
                    intent.putExtra("type", 3);
                } else {
                    intent.putExtra("type", 4);
                }
                startActivityForResult(intent, 4);
                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before the content view is set, so this call comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_personal_info_activity);
        bindViews();
        showUserInfo();

    }

    @Override
    public void operation(int what, String result) {
                // A null result skips every case silently, so the inner null checks can never take
                // their else branches.
                if (result != null) {
                    switch (what) {
                        case 1:
                            try {
                                if (result != null) {
                                    JSONObject json = new JSONObject(result);
                                    int rtn = json.getInt("rtn");
                                    switch (rtn) {
                                        // rtn 0 means the server returned an upload URL in "url",
                                        // which starts the multipart upload. Any other rtn or a
                                        // JSONException shows a failure toast and ends the chain.
                                        case 0:
                                            String url1 = json.getString("url");
                                            uploadAvatar(url1);
                                            break;
                                        default:
                                            Toast.makeText(PersonalInfoActivity.this
                                                    , "修改头像失败!", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(PersonalInfoActivity.this
                                            , "修改头像失败!!", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                Logger.logError(TAG, e);
                                e.printStackTrace();
                                Toast.makeText(PersonalInfoActivity.this
                                        , "修改头像失败!!!", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case R.id.mLayoutPortrait:
                            try {
                                if (result != null) {
                                    JSONObject json = new JSONObject(result);
                                    int rtn = json.getInt("rtn");
                                    switch (rtn) {
                                        case 0:
                                            Toast.makeText(PersonalInfoActivity.this, "修改头像成功", Toast.LENGTH_SHORT).show();
                                            // The "data" field holds the updated profile as a JSON
                                            // string. It replaces the shared
                                            // AccountManager.userInfo, the new avatar URL is
                                            // copied onto the stored account and persisted, and
                                            // EmptyStub tells subscribers that the profile
                                            // changed.
                                            String jsondata = json.getString("data");
                                            userInfo = gson.fromJson(jsondata, UserInfo.class);
                                            AccountManager.userInfo = userInfo;
                                            AccountManager.getAccount(mContext).setAvatarUrl(userInfo.getAvatarUrl());
                                            AccountManager.persistAccount(mContext);
                                            if (!TextUtils.isEmpty(userInfo.getAvatarUrl())) {
                                                imageLoader.displayImage(userInfo.getAvatarUrl(), ivPortrait, MeidouApp.getInstance().avatarOptions);
                                            }
                                            EventBus.getDefault().post(new EmptyStub());
                                            break;
                                        default:
                                            Toast.makeText(PersonalInfoActivity.this
                                                    , "修改头像失败!", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(PersonalInfoActivity.this
                                            , "修改头像失败!!", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Logger.logError(TAG, e);
                                e.printStackTrace();
                                Toast.makeText(PersonalInfoActivity.this
                                        , "修改头像失败!!!", Toast.LENGTH_SHORT).show();
                            }
                            break;

                        case R.id.mLayoutGender:
                            // Unlike the upload-URL case, which catches only JSONException, this
                            // case and the avatar case catch any Exception, so a Gson failure also
                            // ends in a failure toast.
                            try {
                                if (result != null) {
                                    JSONObject json = new JSONObject(result);
                                    int rtn = json.getInt("rtn");
                                    switch (rtn) {
                                        case 0:
                                            Toast.makeText(PersonalInfoActivity.this, "修改性别成功", Toast.LENGTH_SHORT).show();
                                            String jsondata = json.getString("data");
                                            userInfo = gson.fromJson(jsondata, UserInfo.class);
                                            AccountManager.userInfo = userInfo;
                                            if (!TextUtils.isEmpty(userInfo.getGender())) {
                                                if (userInfo.getGender().equals("male")) {
                                                    tvGender.setText("男");
                                                } else {
                                                    tvGender.setText("女");
                                                }
                                            }
                                            // The gender is written to the account and persisted
                                            // only after the label has been updated from the
                                            // parsed reply.
                                            AccountManager.getAccount(mContext).setGender(userInfo.getGender());
                                            AccountManager.persistAccount(mContext);
                                            EventBus.getDefault().post(new EmptyStub());
                                            break;
                                        default:
                                            Toast.makeText(PersonalInfoActivity.this
                                                    , "修改性别失败!", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(PersonalInfoActivity.this
                                            , "修改性别失败!!", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Logger.logError(TAG, e);
                                e.printStackTrace();
                                Toast.makeText(PersonalInfoActivity.this
                                        , "修改性别失败!!!", Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }
    }
}
