/*
 * A RelativeLayout menu item whose image, label and selection indicator react to touch and
 * selection state. Pressing shows the image at about half opacity until it is released. Selecting
 * tints the image and the label with one colour and shows the indicator. Deselecting removes the
 * tint, makes the label white and hides the indicator.
 */
package com.valrador.meidou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrador.meidou.R;

public class ScrollMenuItem extends RelativeLayout
{
    ImageView mImageView;
    TextView mTextView;
    /**
     * Set by useImageBackground but not read elsewhere in this class.
     */
    Boolean mIsImageBackground = false;
    View mSelected;

    public ScrollMenuItem(Context context)
    {
        super(context);
    }

    public ScrollMenuItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ScrollMenuItem(Context context, AttributeSet attrs, int defStyle)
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
        super.onFinishInflate();
        // Child lookups done once inflation completes; the state handlers below rely on them.
        mImageView = (ImageView) findViewById(R.id.gift_photo);
        mTextView = (TextView) findViewById(R.id.gift_name);
        mSelected = findViewById(R.id.selected);
    };

    @Override
    public void setPressed(boolean pressed)
    {
        super.setPressed(pressed);
        // Skipped until both image and label are found.
        if (mImageView != null && mTextView != null)
        {
            if (pressed)
            {
                // 0x80 is 128 of 255, about half opacity; 0xFF restores the image fully.
                mImageView.setImageAlpha(0x80);
            } else
            {
                mImageView.setImageAlpha(0xFF);
            }

            invalidate();
        }
    }

    @Override
    public void setSelected(boolean selected)
    {
        super.setSelected(selected);
        if (mImageView == null || mTextView == null)
            return;
        if (selected)
        {
            // The image and the label get the same ARGB value, so they tint alike.
            mImageView.setColorFilter(0x50DDDD00);
            mTextView.setTextColor(0x50DDDD00);
            mSelected.setVisibility(View.VISIBLE);
            invalidate();
        } else
        {
            mImageView.clearColorFilter();
            int color = getResources().getColor(R.color.white);
            mTextView.setTextColor(color);
            // GONE frees the indicator's space as well as hiding it.
            mSelected.setVisibility(View.GONE);
            invalidate();
        }
    }

}
