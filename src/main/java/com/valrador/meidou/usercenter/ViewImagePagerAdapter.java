/*
 * Pager adapter for the full-screen image viewer; it reads its paths from ViewImageActivity's
 * static imagePaths list. For each page, createPhotoView builds a zoomable PhotoView that shows
 * either inline base64 data decoded on the spot or an image loaded by URL. It then makes a tap on
 * the photo close the viewer and adds the view to the pager.
 */
package com.valrador.meidou.usercenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrador.mdcommon.util.HttpHelper2;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.ScreenMetrics;

import uk.co.senab.photoview.PhotoView;

class ViewImagePagerAdapter extends PagerAdapter {
    final ViewImageActivity activity;
    private int position = 0;

    ViewImagePagerAdapter(ViewImageActivity activity) {
        this.activity = activity;
    }


    public View createPhotoView(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());

        Logger.logInfo(ViewImageActivity.TAG, "currentViewPosition=======>" + ViewImageActivity.currentIndex);
        Logger.logInfo(ViewImageActivity.TAG, "picture path=======>" + ViewImageActivity.imagePaths.get(ViewImageActivity.currentIndex));

        // The path is trimmed first, so leading or trailing spaces get into neither the base64
        // data nor the URL.
        String path = ViewImageActivity.imagePaths.get(position).trim();

        // Only the text after the first "base64," marker is decoded, so any data-URI prefix before
        // it is dropped.
        int base64Index = path.indexOf("base64,");

        if(-1 != base64Index){
            // 内嵌的 base64 图片数据直接解码显示
            path = path.substring(base64Index + "base64,".length());
            // Base64.decode throws IllegalArgumentException on malformed input, and
            // decodeByteArray returns null for bytes it cannot read as an image.
            byte[] decodedString = Base64.decode(path, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

            photoView.setImageBitmap(decodedByte);

        }else{
            String imageUrl = null;

            // 作为本地文件地址
            if (activity.viewImageType == ViewImageActivity.TYPE_VIEW) {
                // TYPE_VIEW paths are local files. Any other type is a remote URL, and
                // ScreenMetrics.screenWidth is passed as the width.
                imageUrl = "file://" + path;
            } else {
                imageUrl = HttpHelper2.appendImageWidth(path, ScreenMetrics.screenWidth);
                Logger.logInfo(ViewImageActivity.TAG, imageUrl);
            }

            // File and remote images load asynchronously with the app's shared display options.
            ImageLoader.getInstance().displayImage(imageUrl, photoView, MeidouApp.getInstance().displayOptions);

        }


        photoView.setOnViewTapListener(new ViewImageTapListener(this));


        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The page is added to the container here, so instantiateItem returns a view that is
        // already attached.
        container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        return photoView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages instead of failing.
        return (ViewImageActivity.imagePaths == null) ? 0 : ViewImageActivity.imagePaths.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so
        // changes to imagePaths show up.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPhotoView(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so comparing references is enough here.
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
