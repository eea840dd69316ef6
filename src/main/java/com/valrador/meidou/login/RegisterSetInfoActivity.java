/*
 * Collects a nickname, gender and optional portrait after registration and saves them to the user
 * record. The portrait comes from the camera (5001) or a picked image (5002), which is first
 * copied into the image cache dir; it is then turned upright from its EXIF tag and cropped (5003).
 * imageUri holds the current candidate and croppedUri the last accepted crop. Saving with a
 * portrait first asks for an upload URL and uploads the file through AvatarUploadListener, and
 * only then sends the profile update; without one, the update goes out at once. Server replies
 * arrive in operation, keyed by the code passed to request.
 */
package com.valrador.meidou.login;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrador.meidou.R;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.meidou.domain.UserInfo;
import com.valrador.meidou.usercenter.CropActivity;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.ImageUtils;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.widget.ActionSheetDialog;
import com.valrador.meidou.widget.PressedImageView;
import com.zyh.downuplibrary.HttpHelper;
import com.zyh.downuplibrary.interfaces.FileLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册信息填写页面
 */
public class RegisterSetInfoActivity extends BaseServerActivity implements View.OnClickListener {

    @BindView(R.id.mIvBack)
    PressedImageView mIvBack;
    @BindView(R.id.mBtnRight)
    Button mBtnRight;
    @BindView(R.id.mTvSave)
    TextView mTvSave;//保存
    @BindView(R.id.titleTop)
    RelativeLayout titleTop;
    @BindView(R.id.mRbMale)
    RadioButton mRbMale;//男
    @BindView(R.id.mRbFemale)
    RadioButton mRbFemale;//女
    @BindView(R.id.mRgGender)
    RadioGroup mRgGender;//性别
    @BindView(R.id.mTvNickName)
    TextView mTvNickName;
    @BindView(R.id.mEtNickname)
    EditText mEtNickname;//昵称
    @BindView(R.id.mLayoutNickname)
    RelativeLayout mLayoutNickname;
    @BindView(R.id.input_layout)
    LinearLayout inputLayout;
    @BindView(R.id.mIvPortrait)
    CircleImageView mIvPortrait;//头像

    /**
     * Read from the intent in readIntentExtras; true when the extra is absent.
     */
    private boolean fromStartActivity;
    /**
     * Sent as the gender parameter; starts as female and is replaced by GenderCheckListener when a
     * radio button is checked.
     */
    String gender = "female";//性别
    /**
     * Set by AvatarUploadListener to the download_url of a successful upload.
     */
    String avatarUrl = "";

    private Gson gson = new Gson();
    /**
     * Current portrait candidate, set to a new cache file before the camera starts and then by
     * each picker and crop result; a non-null value makes Save upload first.
     */
    Uri imageUri = null;//头像
    /**
     * Last successful crop; onActivityResult puts it back into imageUri when the camera or the
     * crop is cancelled, so a cancelled step falls back to the previous portrait or to null.
     */
    private Uri croppedUri = null;
    /**
     * One listener instance serves every upload this activity starts.
     */
    private FileLoadingListener uploadListener = new AvatarUploadListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView; bind runs after setContentView so
        // the views exist, and listeners are set after bind because the fields are null until
        // then.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_set_info_activity);
        ButterKnife.bind(this);
        readIntentExtras();
        setListeners();
    }

    /**
     * 读取intent传递的值
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        fromStartActivity = intent.getBooleanExtra("isStartActivity", true);
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        mIvBack.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        mIvPortrait.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mRgGender.setOnCheckedChangeListener(new GenderCheckListener(this));
        mEtNickname.addTextChangedListener(new NicknameTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        // Back and the right title button both finish the activity without saving anything.
        switch (v.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            // Cancelling the sheet with the back key or an outside touch is turned off.
            case R.id.mIvPortrait://头像
                //拍照、本地相册
                new ActionSheetDialog(this).builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                                new AvatarCaptureListener(this))
                        .addSheetItem("本地相册", ActionSheetDialog.SheetItemColor.Blue,
                                new GalleryPickListener(this)).show();
                break;
            case R.id.mBtnRight:
                finish();
                break;
            case R.id.mTvSave://保存
                //已选择头像
                if (imageUri != null) {
                    requestUploadUrl();
                } else {
                    String nickname = mEtNickname.getText().toString().trim();
                    //头像为空
                    updateUserInfo(null, nickname, gender);
                }
                break;
        }
    }

    /**
     * 请求设置接口
     */
    final void updateUserInfo(String avatarUrl, String nickName, String gender) {
        // The target path ends with the current account's user id.
        String VALIDATEURL = "https://api.example/api/v1/user/users/" + AccountManager.getAccount(this).getUserId();

        Map<String, String> params = new HashMap<>();
        // avatarUrl is added only when non-empty; nickname and gender are always sent, even when
        // the trimmed nickname is empty.
        if (!TextUtils.isEmpty(avatarUrl))
            params.put("avatarUrl", avatarUrl);
        params.put("nickName", nickName);
        params.put("gender", gender);
        // R.id.mTvSave doubles as the request code, so the mTvSave case in operation handles the
        // reply.
        request(R.id.mTvSave, VALIDATEURL, params, 2);
    }

    /**
     * 上传图片
     */
    private void uploadAvatar(String url) {
        // AvatarUploadListener dismisses this dialog on upload failure.
        showProgreessDialog();
        Map<String, String> params = new HashMap<>();
        params.put("op", "upload");
        Map<String, File> fileMap = new HashMap<>();
        // imageUri is a file uri here (camera file, cache copy or crop result), so its path names
        // the file sent under the filecontent field.
        File file = new File(imageUri.getPath());
        Logger.logException(TAG, " 头像地址 " + file.toString());
        fileMap.put("filecontent", file);
        HttpHelper.upload(url, params, fileMap, uploadListener);
    }

    /**
     * 请求上传地址
     */
    private void requestUploadUrl() {
        String url = "https://api.example/api/v1/user/uploadurl";
        // Sent with no parameters; the reply reaches operation under REQUEST_CODE (1), and its url
        // field then goes to uploadAvatar.
        request(REQUEST_CODE, url, null, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5001://拍照
                if (resultCode == RESULT_OK) {
                    // 读取照相机图片
                    File file = fixImageOrientation(this, new File(stripFilePrefix(imageUri.toString())));//转换file，修复方向
                    Intent intent = new Intent(this, CropActivity.class);
                    intent.putExtra("iamge_uri", Uri.fromFile(file));
                    startActivityForResult(intent, 5003);
                } else {
                    imageUri = croppedUri;
                }
                break;
            case 5002://相册
                if (resultCode == RESULT_OK) {
                    // A gallery result is first copied into the cache dir; on copy failure null
                    // comes back and the pick is dropped.
                    Uri copied = copyImageToCache(data.getData());//复制到图片文件夹
                    if (copied == null) {
                        break;
                    }
                    imageUri = copied;
                    File file = fixImageOrientation(this, new File(stripFilePrefix(imageUri.toString())));//转换file，修复方向
                    Intent intent = new Intent(this, CropActivity.class);
                    intent.putExtra("iamge_uri", Uri.fromFile(file));
                    startActivityForResult(intent, 5003);
                }
                break;
            case 5003: //裁剪
                if (resultCode == RESULT_OK) {
                    imageUri = data.getParcelableExtra("crop_image_uri");
                    croppedUri = imageUri;
                    ImageLoader.getInstance().displayImage("file://" + imageUri.getPath(), mIvPortrait, MeidouApp.getInstance().displayOptions);
                } else {
                    imageUri = croppedUri;
                }
                break;

            default:
                break;
        }
    }

    /*
     * 复制图片到图片文件夹
     */
    private Uri copyImageToCache(Uri uri) {
        // Reads the picked content through the content resolver and writes it to a new timestamped
        // .png in the image cache dir, returning that file's uri, or null if any step throws.
        File file = null;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            input = getContentResolver().openInputStream(uri);
            file = new File(getImageCacheDir(), System.currentTimeMillis() + ".png");
            file.createNewFile();
            output = new FileOutputStream(file);
            int count;
            byte[] detach = new byte[1024];
            // Copies in 1024-byte chunks until read returns 0 or -1.
            while ((count = input.read(detach)) > 0) {
                output.write(detach, 0, count);
            }
            output.flush();
            output.close();

            //删除原文件
            File oldfile = new File(stripFilePrefix(uri.toString()));
            if (oldfile.getAbsolutePath().startsWith(getImageCacheDir())) {
                oldfile.delete();
            }

            uri = Uri.fromFile(file);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as an unreadable source or a write error, yields null, which makes
            // the 5002 case drop the pick.
            uri = null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return uri;
    }

    /**
     * Returns the file itself when its EXIF tag asks for no rotation. Otherwise it decodes a
     * downsampled copy, rotates it and writes it to a new timestamped PNG in the cache dir,
     * returning that file and leaving the original in place. If the source cannot be opened, the
     * original file comes back unchanged.
     */
    public File fixImageOrientation(Context context, File file) {
        Bitmap resultB = null;
        int degree = readExifRotation(file.getAbsolutePath());

        if (degree != 0) {
            // write the bytes in file
            FileOutputStream fos = null;
            try {
                resultB = rotateBitmap(degree, decodeSampledBitmap(context, Uri.fromFile(file)));
                // create a file to write bitmap data
                File destFile = new File(getImageCacheDir(), System.currentTimeMillis() + ".png");
                fos = new FileOutputStream(destFile);
                resultB.compress(Bitmap.CompressFormat.PNG, 100, fos);//压缩
                file = destFile;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The rotated bitmap is recycled once written, since only the file is returned.
                if (resultB != null) {
                    if (!resultB.isRecycled()) {
                        resultB.recycle();
                    }
                }

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return file;
    }

    /**
     * Builds a new bitmap of the whole source rotated by degree, with filtering on (the last
     * createBitmap argument); the input bitmap is left as it is.
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);//旋转
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    /**
     * Two passes over the uri: the first decodes only the bounds, the second decodes pixels with a
     * sample size taken from the longer side against 600. Example: 2400x1800 gives 2400/600 = 4;
     * 1000x800 gives (int) 1.67 = 1; a square image matches neither branch and stays at 1.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri) throws FileNotFoundException {
        int scaleBig = 600;
        BitmapFactory.Options options = new BitmapFactory.Options();
        ContentResolver resolver = context.getContentResolver();
        options.inJustDecodeBounds = true;

        InputStream in = new BufferedInputStream(resolver.openInputStream(uri), 16 * 1024);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            ImageUtils.closeStream(in);
        }
        int w = options.outWidth;
        int h = options.outHeight;
        int inSampleSize = 1;
        if (w > h && w > scaleBig) {
            inSampleSize = (int) (options.outWidth / (float) scaleBig);
        } else if (w < h && h > scaleBig) {
            inSampleSize = (int) (options.outHeight / (float) scaleBig);
        }

        // Keeps the sample size at least 1.
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }

        // The stream is opened again because the bounds pass has already read the first one.
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        in = new BufferedInputStream(resolver.openInputStream(uri), 16 * 1024);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            ImageUtils.closeStream(in);
        }
    }

    /**
     * Uses the app's cache folder on external storage when it is mounted, otherwise internal
     * cache. mkdirs runs on every call, so the folder exists before a file is created in it; the
     * returned absolute path has no trailing slash.
     */
    public String getImageCacheDir() {
        File result = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            result = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getPackageName() + "/cache/");
        } else {
            result = getCacheDir();
        }

        result.mkdirs();
        return result.getAbsolutePath();
    }

    public String stripFilePrefix(String path) {
        if (path.startsWith("file://")) {
            path = path.substring(7);
        }
        return path;
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270; a normal, missing, mirrored or unreadable
     * tag gives 0.
     */
    public int readExifRotation(String filePath) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return degree;
    }

    /**
     * Request code of the upload-URL request, matched by the first case in operation.
     */
    private static final int REQUEST_CODE = 1;//头像授权码

    @Override
    public void operation(int what, String data) {
        // Dispatches server replies by the code given to request; both cases read an integer rtn
        // field and treat 0 as success.
        switch (what) {
            case REQUEST_CODE://头像 授权
                try {
                    // A null reply, a non-zero rtn or unparseable JSON each only shows a toast;
                    // the three messages differ just in how many exclamation marks follow.
                    if (data != null) {
                        JSONObject result = new JSONObject(data);
                        int rtn = result.getInt("rtn");
                        switch (rtn) {
                            case 0:
                                String dataStr = result.getString("url");
                                uploadAvatar(dataStr);//上传
                                break;
                            default:
                                Toast.makeText(this, "设置个人信息失败!", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } else {
                        Toast.makeText(this, "设置个人信息失败!!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.logError(TAG, e);
                    Toast.makeText(this, "设置个人信息失败!!!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mTvSave:
                try {
                    if (data != null) {
                        JSONObject result = new JSONObject(data);
                        int rtn = result.getInt("rtn");
                        switch (rtn) {
                            // On success the data string is parsed into UserInfo, stored as the
                            // account's current info and saved through AccountManager before the
                            // screen closes; any exception, Gson's included, ends in the failure
                            // toast.
                            case 0:
                                Toast.makeText(this, "设置个人信息成功", Toast.LENGTH_SHORT).show();
                                String dataStr = result.getString("data");
                                AccountManager.userInfo = gson.fromJson(dataStr, UserInfo.class);
                                AccountManager.updateAccountInfo(this, AccountManager.userInfo);

                                finish();
                                break;
                            default:
                                Toast.makeText(this, "设置个人信息失败!", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } else {
                        Toast.makeText(this, "设置个人信息失败!!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logError(TAG, e);
                    Toast.makeText(this, "设置个人信息失败!!!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
