// Stand-in for Umeng's share image (an outside share service): an image given by URL or local
// path, or by bitmap (kept as PNG bytes).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.utils.BitmapUtils;

import java.io.File;

public class UMImage extends BaseMediaObject {
    private byte[] data;
    private String thumb;

    public UMImage(Context context, String url) {
        super(url);
    }

    public UMImage(Context context, Bitmap bitmap) {
        super("");
        data = BitmapUtils.bitmap2Bytes(bitmap);
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.IMAGE;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumbPath) {
        thumb = thumbPath;
    }

    /** The local file of a path image, or null for a web URL or bitmap image. */
    public File asFileImage() {
        if (mUrl.length() == 0 || mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
            return null;
        }
        File f = new File(mUrl.startsWith("file://") ? mUrl.substring(7) : mUrl);
        return f.exists() ? f : null;
    }

    /** The image bytes: the bitmap's PNG bytes, or the local file's bytes; null for a web URL. */
    public byte[] asBinImage() {
        if (data != null) {
            return data;
        }
        File f = asFileImage();
        return f == null ? null : BitmapUtils.readFile(f);
    }

    @Override
    public boolean isUrlMedia() {
        return data == null && super.isUrlMedia();
    }

    @Override
    public byte[] toByte() {
        return asBinImage();
    }
}
