package com.valrador.meidou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose height is a fixed percentage of its measured width (40%, the banner's 5:2
 * shape), whatever height the layout asks for.
 */
public class HeightPercentRelativeLayout extends RelativeLayout {

    private static final float HEIGHT_PERCENT = 0.4f;

    public HeightPercentRelativeLayout(Context context) {
        super(context);
    }

    public HeightPercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width * HEIGHT_PERCENT);
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
