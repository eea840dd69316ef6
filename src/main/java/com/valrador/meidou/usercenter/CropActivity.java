package com.valrador.meidou.usercenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

import com.valrador.meidou.R;
import com.valrador.meidou.utils.ImageUtils;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.widget.CropImageView;
import com.valrador.meidou.widget.HighlightView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crop step of the avatar flows. Takes the image Uri under "iamge_uri", shows it with a centered
 * square highlight that can be moved and resized, rotates it on the action button, and on Done
 * saves the cropped part as a PNG in the cache directory and returns RESULT_OK with its file Uri
 * under "crop_image_uri".
 */
public class CropActivity extends MonitoredActivity {
    static final String TAG = CropActivity.class.getSimpleName();

    final Handler handler = new Handler();
    Bitmap bitmap;
    CropImageView imageView;
    HighlightView highlightView;
    HighlightView selectedHighlight;
    /** A square crop, as avatars are shown square or round. */
    int aspectX = 1;
    int aspectY = 1;
    boolean circleCrop = false;
    final Runnable highlightSetupTask = new CropHighlightSetup(this);
    private boolean saving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_crop_activity);
        imageView = (CropImageView) findViewById(R.id.mCropImage);

        Uri uri = getIntent().getParcelableExtra("iamge_uri");
        try {
            bitmap = uri == null ? null : ImageUtils.decodeSampledBitmap(this, uri);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
        if (bitmap == null) {
            Toast.makeText(this, "无法打开图片", Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        findViewById(R.id.mIvBack).setOnClickListener(new CropBackClickListener(this));
        findViewById(R.id.mBtnCancel).setOnClickListener(new CropCancelClickListener(this));
        findViewById(R.id.mBtnRotate).setOnClickListener(new CropActionClickListener(this));
        findViewById(R.id.mBtnDone).setOnClickListener(new CropDoneClickListener(this));

        imageView.setImageBitmapResetBase(bitmap, true);
        new Thread(new ProgressDialogTask(this, new CropBitmapLoader(this),
                ProgressDialog.show(this, null, "请稍候…", true, false), handler)).start();
    }

    /**
     * Rotates the image a quarter turn clockwise and starts again with a new highlight.
     */
    final void onActionClicked() {
        if (saving) {
            return;
        }
        Bitmap old = bitmap;
        bitmap = ImageUtils.rotateBitmap(90, old);
        if (old != bitmap) {
            old.recycle();
        }
        imageView.setImageBitmapResetBase(bitmap, true);
        highlightSetupTask.run();
    }

    /**
     * Cuts the highlighted part out of the bitmap and saves it off the UI thread.
     */
    final void onDoneClicked() {
        if (saving || selectedHighlight == null) {
            return;
        }
        saving = true;
        Rect r = selectedHighlight.getCropRect();
        Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
        File file = new File(ImageUtils.getCacheDirectory(this), "crop_" + System.currentTimeMillis() + ".png");
        new Thread(new ProgressDialogTask(this, new CropSaveRunnable(this, cropped, file),
                ProgressDialog.show(this, null, "正在保存…", true, false), handler)).start();
    }

    /**
     * Writes the bitmap to the file, then returns its Uri to the caller (or RESULT_CANCELED if it
     * could not be written) and closes the screen on the UI thread.
     */
    final void saveBitmap(Bitmap cropped, final File file) {
        boolean saved = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            saved = cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.logError(TAG, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.logError(TAG, e);
                }
            }
        }
        final boolean ok = saved;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    Intent data = new Intent();
                    data.putExtra("crop_image_uri", Uri.fromFile(file));
                    setResult(Activity.RESULT_OK, data);
                } else {
                    Toast.makeText(CropActivity.this, "保存图片失败", Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_CANCELED);
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
