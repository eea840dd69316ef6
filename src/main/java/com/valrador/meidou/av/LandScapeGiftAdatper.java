/*
 * Binds a list of Gift items to av_gift_item rows for a RecyclerView. Each row shows the gift
 * icon, the name, and either the price or, for gifts of type free, the free-gift count that the
 * adapter holds. Every row uses this adapter as its click listener, and the row's Gift is stored
 * as its view tag so that onClick can hand it to the registered listener.
 */
package com.valrador.meidou.av;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrador.meidou.R;
import com.valrador.meidou.domain.db.Gift;

import java.util.List;

public class LandScapeGiftAdatper extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private LayoutInflater mInflater;
    private Context context;
    private ImageLoader mImageLoader;
    private List<Gift> mData;
    private DisplayImageOptions mOptions1;
    /**
     * Count shown on free gifts; set in the constructor and by setFreeNum.
     */
    private long giftFree = 0;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // Reads the Gift that onBindViewHolder stored as the row's tag.
            mOnItemClickListener.onItemClick(view, (Gift)view.getTag());
        }
    }

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Gift data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * The list is kept by reference, so later changes to it appear after a notify call.
     */
    public LandScapeGiftAdatper(Context context, List<Gift> data, long free) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        mImageLoader = ImageLoader.getInstance();
        this.mData = data;
        this.giftFree = free;
        mOptions1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_filter)
                .showImageForEmptyUri(R.drawable.ic_filter)
                .showImageOnFail(R.drawable.ic_filter)
                .cacheInMemory(true)
                .cacheOnDisk(true)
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
        if (viewHolder instanceof HotViewHolder) {
            HotViewHolder hotViewHolder = (HotViewHolder) viewHolder;
            Gift data = mData.get(i);
            mImageLoader.displayImage(data.getIconUrl(), hotViewHolder.giftPhoto, mOptions1);
            hotViewHolder.giftName.setText(data.getName());
            // Every gift must have a non-null type, because equals is called on it. Example: with
            // a free count of 3, a free gift's cost line is gift_free formatted with 3, while
            // other gifts use their own price.
            if (data.getType().equals("free")) {
                hotViewHolder.giftCost.setText(context.getString(R.string.gift_free, this.giftFree));
            } else {
                hotViewHolder.giftCost.setText(context.getString(R.string.gift_cost, data.getPrice()));
            }
            hotViewHolder.itemView.setTag(data);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = mInflater.inflate(R.layout.av_gift_item, viewGroup, false);
        // One listener serves all rows, and the row's tag tells which Gift was clicked.
        v.setOnClickListener(this);

        return new HotViewHolder(v);
    }

    /**
     * Only position 0 is rebound, so the new count shows at once only for a free gift at index 0;
     * a free gift elsewhere picks it up when its row is next bound.
     */
    public void setFreeNum(long freeNum) {
        this.giftFree = freeNum;
        notifyItemChanged(0);
    }

    public static class HotViewHolder extends RecyclerView.ViewHolder {
        public TextView giftName;
        public TextView giftCost;
        public ImageView giftPhoto;

        public HotViewHolder(View view) {
            super(view);
            giftName = (TextView) view.findViewById(R.id.gift_name);
            giftCost = (TextView) view.findViewById(R.id.gift_cost);
            giftPhoto = (ImageView) view.findViewById(R.id.gift_photo);
        }
    }
}
