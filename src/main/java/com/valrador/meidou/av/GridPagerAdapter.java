/*
 * Fills a grid of gift cells, each showing a name, an icon loaded by Universal Image Loader, and a
 * cost line. Gifts of type "free" show the shared free count in place of a price; that count is
 * set in the constructor or through setFreeNum. A click passes the cell and its position to the
 * GiftSelectionListener, if one is set. Each cell also carries the gift's price as its view id and
 * a ViewHolder tag with cost, id and name, so the listener can read the selection from the view it
 * receives.
 */
package com.valrador.meidou.av;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrador.meidou.R;
import com.valrador.meidou.domain.db.Gift;

import java.util.List;

public class GridPagerAdapter extends BaseAdapter {

    private Context mCxt;
    private List<Gift> mData;
    private com.valrador.meidou.av.GridPagerAdapter.ViewHolder holder;
    GiftSelectionListener mListener;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions1;
    /**
     * One count shared by every free gift; setFreeNum changes it, and cells show the new value
     * once they are redrawn.
     */
    private long giftFree = 0;

    public interface GiftSelectionListener {
        void onGiftSelected(View v, int position);
    }

    public GridPagerAdapter(Context ctx, List<Gift> data, long gifts) {

        mCxt = ctx;
        mData = data;
        giftFree = gifts;
        mImageLoader = ImageLoader.getInstance();
        // The same placeholder shows while loading, for an empty URL and on failure; images are
        // cached in memory and on disk and decoded as RGB_565.
        mOptions1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_filter)
                .showImageForEmptyUri(R.drawable.ic_filter)
                .showImageOnFail(R.drawable.ic_filter).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Gift, so callers must index mData themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(mCxt);
        // Recycled views are reused; a new cell is inflated without a parent only when none is
        // given.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.av_gift_item, null);
        }
        Gift gift = mData.get(position);
        TextView gift_name = (TextView) convertView.findViewById(R.id.gift_name);
        ImageView gift_photo = (ImageView) convertView.findViewById(R.id.gift_photo);
        TextView gift_cost = (TextView) convertView.findViewById(R.id.gift_cost);
        gift_name.setText(gift.getName());
        // For example, after setFreeNum(5) every "free" cell formats 5 into gift_free, while other
        // gifts format their own price into gift_cost.
        if (gift.getType().equals("free")) {
            gift_cost.setText(mCxt.getString(R.string.gift_free, giftFree));
        } else {
            gift_cost.setText(mCxt.getString(R.string.gift_cost, gift.getPrice()));
        }

        mImageLoader.displayImage(gift.getIconUrl(), gift_photo, mOptions1);

        // The price becomes the view id, so a listener can read the cost with v.getId().
        convertView.setId(gift.getPrice());

        convertView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onGiftSelected(v, position);
                }
            }
        });

        // A new holder is built on every call; the holder field only keeps the one from the latest
        // call.
        holder = new ViewHolder();
        holder.cost = gift.getPrice();
        holder.giftId = gift.getId();
        holder.giftName = gift.getName();
        convertView.setTag(holder);
        return convertView;
    }

    public void setFreeNum(long number) {
        giftFree = number;
    }

    public void setGiftSelectionListener(GiftSelectionListener listener) {
        this.mListener = listener;
    }

    class ViewHolder {
        public int cost;
        public String giftId;
        public String giftName;
    }
}
