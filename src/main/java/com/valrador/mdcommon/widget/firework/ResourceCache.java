/*
 * Decodes a fixed list of drawable frames into bitmaps and keeps them by resource id. Each bitmap
 * is held through a soft reference, so the runtime may reclaim it when memory runs low. The
 * constructor loads every id array at once. getBitmap decodes again any entry that was never
 * loaded or was reclaimed. The getters expose the id arrays so callers can choose frames and fetch
 * each one through getBitmap.
 */
package com.valrador.mdcommon.widget.firework;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.valrador.mdcommon.DrawableRes;
import com.valrador.mdcommon.util.BitmapUtil;

import java.lang.ref.SoftReference;

public class ResourceCache {
    private static final String TAG = ResourceCache.class.getSimpleName();

    private Context context;

    private int[] guangIds = new int[]{DrawableRes.guang1_5};
    private int[] fw1Ids = new int[]{
            DrawableRes.fw1_1, DrawableRes.fw1_3, DrawableRes.fw1_5, DrawableRes.fw1_7,
            DrawableRes.fw1_9, DrawableRes.fw1_11, DrawableRes.fw1_13};
    private int[] fw2Ids = new int[]{
            DrawableRes.fw2_1, DrawableRes.fw2_3, DrawableRes.fw2_5, DrawableRes.fw2_7,
            DrawableRes.fw2_9, DrawableRes.fw2_11};
    private int[] fw3Ids = new int[]{
            DrawableRes.fw3_1, DrawableRes.fw3_3, DrawableRes.fw3_5, DrawableRes.fw3_7,
            DrawableRes.fw3_9, DrawableRes.fw3_11, DrawableRes.fw3_13};
    private int[] fw4Ids = new int[]{
            DrawableRes.fw4_1, DrawableRes.fw4_3, DrawableRes.fw4_5, DrawableRes.fw4_7,
            DrawableRes.fw4_9, DrawableRes.fw4_11};

    private int[] xin1Ids = new int[]{
            DrawableRes.xin1_1, DrawableRes.xin1_3, DrawableRes.xin1_5, DrawableRes.xin1_7,
            DrawableRes.xin1_9};
    private int[] xin2Ids = new int[]{
            DrawableRes.xin2_1, DrawableRes.xin2_3, DrawableRes.xin2_5, DrawableRes.xin2_7,
            DrawableRes.xin2_9, DrawableRes.xin2_11};
    private int[] xin3Ids = new int[]{
            DrawableRes.xin3_1, DrawableRes.xin3_3, DrawableRes.xin3_5, DrawableRes.xin3_7,
            DrawableRes.xin3_9};
    private int[] xin4Ids = new int[]{
            DrawableRes.xin4_1, DrawableRes.xin4_3, DrawableRes.xin4_5, DrawableRes.xin4_7,
            DrawableRes.xin4_11, DrawableRes.xin4_13};


    /**
     * A key being present does not mean its bitmap is still alive, because the soft reference may
     * have been cleared.
     */
    private SparseArray<SoftReference<Bitmap>> bitmapCache = new SparseArray<>();

    public ResourceCache(Context context) {
        this.context = context;
        // All arrays are decoded during construction: 1+7+6+7+6+5+6+5+6, up to 49 decodes, since
        // an id that is already cached is skipped.
        preloadAll();
    }

    private void preloadArray(int[] ids) {
        for (int i = 0; i < ids.length; i++) {
            cacheBitmap(ids[i]);
        }
    }

    /**
     * An id that holds a live bitmap is skipped, so calling preloadAll again only reloads entries
     * that were reclaimed.
     */
    private void cacheBitmap(int resId) {
        if (!isCached(resId)) {
            Bitmap bitmap = BitmapUtil.decodeResource(context, resId);
            bitmapCache.put(resId, new SoftReference<Bitmap>(bitmap));
        }
    }

    /**
     * Both checks are needed because a key can be missing, or it can be present with a referent
     * that has been cleared.
     */
    private boolean isCached(int resId) {
        return bitmapCache.indexOfKey(resId) >= 0 && bitmapCache.get(resId).get() != null;
    }

    /**
     * A missing or reclaimed entry is decoded again before the reference is read.
     */
    public Bitmap getBitmap(int resId) {
        if (!isCached(resId)) {
            cacheBitmap(resId);
        }
        return bitmapCache.get(resId).get();
    }

    public void preloadAll() {
        preloadArray(guangIds);
        preloadArray(fw1Ids);
        preloadArray(fw2Ids);
        preloadArray(fw3Ids);
        preloadArray(fw4Ids);

        preloadArray(xin1Ids);
        preloadArray(xin2Ids);
        preloadArray(xin3Ids);
        preloadArray(xin4Ids);
    }

    /**
     * These getters return the field arrays themselves, so a caller that edits one changes what a
     * later preloadAll loads.
     */
    public int[] getGuangIds() {
        return guangIds;
    }

    public int[] getFw1Ids() {
        return fw1Ids;
    }

    public int[] getFw2Ids() {
        return fw2Ids;
    }

    public int[] getFw3Ids() {
        return fw3Ids;
    }

    public int[] getFw4Ids() {
        return fw4Ids;
    }

    public int[] getXin1Ids() {
        return xin1Ids;
    }

    public int[] getXin2Ids() {
        return xin2Ids;
    }

    public int[] getXin3Ids() {
        return xin3Ids;
    }

    public int[] getXin4Ids() {
        return xin4Ids;
    }
}
