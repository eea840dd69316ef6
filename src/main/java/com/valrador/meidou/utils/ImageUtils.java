/*
 * Prepares picked or captured images. saveUriToCache copies a URI's content into an app cache
 * file. compressImage reads the EXIF orientation and, only when the image is rotated, chains
 * decodeSampledBitmap and rotateBitmap to write an upright, downsampled PNG copy.
 * decodeSampledBitmap decodes in two passes, bounds first, then pixels with a sample size that
 * brings the longer side near 600 pixels. New files go to getCacheDirectory and are named by the
 * current time in milliseconds.
 */
package com.valrador.meidou.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
    public static Bitmap rotateBitmap(int orientation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // The orientation is in degrees clockwise. The filter flag smooths the resampled pixels,
        // and the source bitmap is not recycled here.
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    /**
     * file uri 转移到应用私有的cache目录下
     * @param context
     * @param uri
     * @return
     */
    public static Uri saveUriToCache(Context context, Uri uri){
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            // The file gets a .png name whatever the source format, since the bytes are copied
            // unchanged.
            File targetFile = new File(getCacheDirectory(context),System.currentTimeMillis()+".png");
            targetFile.createNewFile();
            outputStream = new FileOutputStream(targetFile);

            byte[] buffer = new byte[1024];
            int byteread;
            while ((byteread = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, byteread);
            }
            outputStream.flush();
            outputStream.close();
            final String tempFilePath = uri.toString(); // 获得临时文件的路径
            new File(stripFilePrefix(tempFilePath)).delete(); // 删除该路径所指的文件
            return Uri.fromFile(targetFile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream!=null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream!=null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception, so callers always get a usable URI back but cannot tell
        // whether the copy happened.
        return uri;
    }

    public static File compressImage(Context context, File bitmapFile) {
        FileOutputStream fileOutputStream = null;
        Bitmap bitmap = null;
        File compressFile = bitmapFile;
        // When the orientation is 0, the same File is returned untouched.
        int degree = getExifRotation(bitmapFile.getAbsolutePath());
        if (degree!=0) {
            try {
                bitmap = decodeSampledBitmap(context, Uri.fromFile(bitmapFile));
                bitmap = rotateBitmap(degree,bitmap);
                compressFile = new File(getCacheDirectory(context),System.currentTimeMillis()+".png");
                fileOutputStream = new FileOutputStream(compressFile);
                // PNG is lossless, so the quality value 100 has no effect; the size reduction
                // comes only from the sampled decode.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            } catch (FileNotFoundException e) {
                // If the source or the new file cannot be opened, the original file is returned.
                compressFile = bitmapFile;
                e.printStackTrace();
            }finally {
                // The rotated bitmap is freed once it has been written, or on failure.
                if (bitmap!=null&&!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (fileOutputStream!=null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return compressFile;
    }


    public static String getCacheDirectory(Context context) {
        File cachePath = null;
        // mkdirs creates the directory when it is missing; a false result, as when it already
        // exists, is ignored.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cachePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                    + context.getPackageName() + "/cache/");
        } else {
            cachePath = context.getCacheDir();
        }
        cachePath.mkdirs();
        return cachePath.getAbsolutePath();
    }

    public static String stripFilePrefix(String uri) {
        if (uri.startsWith("file://")) {
            return uri.substring(7);
        }
        return uri;
    }

    public static int getExifRotation(String imgPath){
        try {
            ExifInterface exifInterface = new ExifInterface(imgPath);
            int rotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Normal, mirrored and transposed orientations fall through to 0, as does a file that
            // cannot be read.
            switch (rotation){
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 利用scale缩放法解码图片
     * @param context
     * @param uri
     * @throws FileNotFoundException
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri) throws FileNotFoundException {
        final int BITMAP_SCALE = 600;
        BitmapFactory.Options opts = new BitmapFactory.Options();

        //先只解码图片尺寸
        ContentResolver resResolver = context.getContentResolver();
        BufferedInputStream bis = new BufferedInputStream(resResolver.openInputStream(uri), 16 * 1024);
        // The bounds-only pass fills outWidth and outHeight without allocating pixels. It consumes
        // the stream, which is why the stream is opened a second time below.
        opts.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(bis, null, opts);
        } finally {
            closeStream(bis);
        }
        int width = opts.outWidth;
        int height = opts.outHeight;
        int be = 1;

        // Example: 4000x3000 gives be = (int)(4000 / 600f) = 6, which the decoder may round down
        // to a power of two, 4. A 500x400 image keeps 1, and a square image keeps 1 at any size
        // because neither strict comparison holds.
        if(width > height &&  width > BITMAP_SCALE){
            be = (int) (opts.outWidth / ((float) BITMAP_SCALE));
        }else if(width < height && height > BITMAP_SCALE){
            be = (int) (opts.outHeight / ((float) BITMAP_SCALE));
        }

        // Keeps inSampleSize at least 1 whatever the bounds pass reported.
        if(be <= 0){
            be = 1;
        }

        opts.inJustDecodeBounds = false;// 解码完整图片
        opts.inSampleSize = be;//设置缩放比例
        bis = new BufferedInputStream(resResolver.openInputStream(uri), 16 * 1024);

        try {
            return BitmapFactory.decodeStream(bis, null, opts);
        } finally {
            closeStream(bis);
        }
    }

    public static void closeStream(InputStream in) {
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
