/*
 * A FrameLayout item that switches to a highlight background when selected and to a fully
 * transparent colour when deselected. The image and text children are looked up after inflation.
 * Until both are found, the background change is skipped. Pressing does nothing beyond the
 * framework's default.
 */
package com.valrador.meidou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrador.meidou.R;

public class ScrollMenuItemNew extends FrameLayout
{
    ImageView mImageView;
    TextView mTextView;
    /**
     * Set by useImageBackground but not read elsewhere in this class.
     */
    Boolean mIsImageBackground = false;

    public ScrollMenuItemNew(Context context)
    {
        super(context);
    }

    public ScrollMenuItemNew(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ScrollMenuItemNew(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void useImageBackground()
    {
        mIsImageBackground = true;
    }

    @Override
    protected void onFinishInflate()
    {
        // Finds the image and text children; setSelected needs both.
        mImageView = (ImageView) findViewById(R.id.id_index_item_image);
        mTextView = (TextView) findViewById(R.id.id_index_item_text);
    };

    @Override
    public void setPressed(boolean pressed)
    {
        super.setPressed(pressed);
        if (mImageView != null && mTextView != null)
        {
        }
    }

    @Override
    public void setSelected(boolean selected)
    {
        super.setSelected(selected);
        // Before both children are found, only the framework's selected state changes.
        if (mImageView == null || mTextView == null)
            return;
        if (selected)
        {
            setBackgroundResource(R.drawable.ic_scrollitem_bg);
            invalidate();
        } else
        {
            setBackgroundColor(0x00000000);
            invalidate();
        }
    }

}
