/*
 * Turns a list of image-and-label entries into item views for the two custom scroll views. It also
 * holds the focus index and separator flag that those views read while building their items.
 * getView inflates the chosen layout and binds the entry through a holder cached in the view's
 * tag. The constructors set only the options they receive and keep the defaults for the rest.
 */
package com.valrador.meidou.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrador.meidou.R;

import java.util.List;

public class S3dScrollViewAdapter
{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ItemData> mDatas;
    private boolean mItemUseImageBackground = false;
    private boolean mSetSeparator = false;
    /**
     * Default item layout, replaced by the constructors that take a layout id.
     */
    private int mItemLayoutId = R.layout.camera_s3d_scrollview_item;
    private boolean mHideText = false;
    /**
     * Position the scroll views should preselect; -1 means none.
     */
    private int mFocusIndex = -1;
    
    /**
     * One entry: a drawable resource id for the image and the label text.
     */
    public static class ItemData{
        String mText;
        /**
         * Unboxed when bound in getView.
         */
        Integer mImageID;
        public ItemData(Integer imageID, String text) {
          this.mImageID = imageID;
          this.mText = text;
        }
    }
    
    public S3dScrollViewAdapter(Context context, List<ItemData> data,
            boolean isImageBackground, int layoutId, boolean hideText)
    {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = data;
        mItemUseImageBackground = isImageBackground;
        mItemLayoutId = layoutId;
        mHideText = hideText;
    }

    public S3dScrollViewAdapter(Context context, List<ItemData> data,
            boolean isImageBackground, int layoutId)
    {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = data;
        mItemUseImageBackground = isImageBackground;
        mItemLayoutId = layoutId;
    }

    public S3dScrollViewAdapter(Context context, List<ItemData> data,
            boolean isImageBackground)
    {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = data;
        mItemUseImageBackground = isImageBackground;
    }
    
    public S3dScrollViewAdapter(Context context, List<ItemData> data,
            boolean isImageBackground, boolean setSeparator)
    {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = data;
        mItemUseImageBackground = isImageBackground;
        mSetSeparator = setSeparator;
    }

    public S3dScrollViewAdapter(Context context, List<ItemData> data)
    {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = data;
    }

    public int getCount()
    {
        // Reads the list passed to the constructor directly.
        return mDatas.size();
    }

    public Object getItem(int position)
    {
        return mDatas.get(position);
    }

    public long getItemId(int position)
    {
        // Uses the position itself as the id.
        return position;
    }
    
    public int getFocusIndex(){
        return mFocusIndex;
    }
    
    public void setFocusIndex(int focusIndex){
        mFocusIndex = focusIndex;
    }
    
    public boolean hasSeparator(){
        return mSetSeparator;
    }

    /**
     * With a null convertView, it inflates the layout without attaching it to the parent, looks up
     * the image and text views once, and stores them in the tag. With a non-null convertView, it
     * reuses the holder from the tag. In both cases it then binds the entry at the given position.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(mItemLayoutId, parent, false);
            viewHolder.mImg = (ImageView) convertView
                    .findViewById(R.id.id_index_item_image);
            viewHolder.mText = (TextView) convertView
                    .findViewById(R.id.id_index_item_text);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mImg.setImageResource(mDatas.get(position).mImageID);
        // INVISIBLE hides the label but keeps its space, so items keep the same size.
        if(mHideText){
            viewHolder.mText.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mText.setText(mDatas.get(position).mText);
        }
        return convertView;
    }

    private class ViewHolder
    {
        ImageView mImg;
        TextView mText;
    }
}
