// Stand-in for Umeng's bitmap helper (an outside share service): decoding, scaling and PNG/JPEG
// encoding with android.graphics.
package com.umeng.socialize.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BitmapUtils {

    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Bounds only, with a sample size that keeps the decoded image near 200 px. */
    public static BitmapFactory.Options getBitmapOptions(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options, 200, 200);
        options.inJustDecodeBounds = false;
        return options;
    }

    public static Bitmap getBitmapFromFile(String path, int width, int height) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Scales so the shorter side becomes `scale` when either side is under 200 px. */
    public static Bitmap createThumb(Bitmap bitmap, float scale) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float s = 1;
        if (w < 200 || h < 200) {
            s = scale / Math.min(w, h);
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (s * w)), Math.max(1, (int) (s * h)), true);
    }

    /** Re-encodes as JPEG at falling quality until the bytes fit in `limit`, or quality 10. */
    public static byte[] compressBitmap(byte[] data, int limit) {
        Bitmap bmp = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bmp == null) {
            return data;
        }
        byte[] out = data;
        for (int q = 90; q >= 10 && out.length > limit; q -= 10) {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, q, o);
            out = o.toByteArray();
        }
        bmp.recycle();
        return out;
    }

    public static byte[] readFile(File f) {
        try (FileInputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    private static int sampleSize(BitmapFactory.Options o, int w, int h) {
        int size = 1;
        while (o.outWidth / (size * 2) >= w && o.outHeight / (size * 2) >= h) {
            size *= 2;
        }
        return size;
    }
}
