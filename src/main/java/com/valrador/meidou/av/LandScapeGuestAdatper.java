/*
 * Binds guest entries to av_guest_item rows that show only each guest's avatar. Rows use this
 * adapter as their click listener, and each row keeps its GuestsBean as the view tag, which
 * onClick passes to the registered listener.
 */
package com.valrador.meidou.av;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valrador.meidou.R;
import com.valrador.meidou.domain.ProgramApi;

import java.util.List;

public class LandScapeGuestAdatper extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private LayoutInflater mInflater;
    private Context context;
    private ImageLoader mImageLoader;
    /**
     * Held by reference, so changes to the list show once the adapter is notified.
     */
    private List<ProgramApi.GuestsBean> mData;
    private DisplayImageOptions mOptions1;

    private OnRecyclerGuestClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, (ProgramApi.GuestsBean)view.getTag());
        }
    }

    public static interface OnRecyclerGuestClickListener {
        void onItemClick(View view, ProgramApi.GuestsBean data);
    }

    public void setOnItemClickListener(OnRecyclerGuestClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public LandScapeGuestAdatper(Context context, List<ProgramApi.GuestsBean> data) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        mImageLoader = ImageLoader.getInstance();
        this.mData = data;
        // A corner radius of 360 px turns avatars up to 720 px on a side into circles. A portrait
        // placeholder shows while loading, for an empty URL and on failure.
        mOptions1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_portrait)
                .showImageForEmptyUri(R.drawable.icon_portrait)
                .showImageOnFail(R.drawable.icon_portrait)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(360))
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Only HotViewHolder rows exist, since onCreateViewHolder creates nothing else.
        if (viewHolder instanceof HotViewHolder) {
            HotViewHolder hotViewHolder = (HotViewHolder) viewHolder;
            ProgramApi.GuestsBean data = mData.get(i);
            mImageLoader.displayImage(data.getAvatarUrl(), hotViewHolder.giftPhoto, mOptions1);
            // The tag lets onClick find the guest without tracking positions.
            hotViewHolder.itemView.setTag(data);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = mInflater.inflate(R.layout.av_guest_item, viewGroup, false);
        // Shared listener for every row; without a registered OnRecyclerGuestClickListener, clicks
        // do nothing.
        v.setOnClickListener(this);

        return new HotViewHolder(v);
    }

    public static class HotViewHolder extends RecyclerView.ViewHolder {
        public ImageView giftPhoto;

        public HotViewHolder(View view) {
            super(view);
            giftPhoto = (ImageView) view.findViewById(R.id.gift_photo);
        }
    }
}
