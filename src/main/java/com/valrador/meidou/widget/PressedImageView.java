package com.valrador.meidou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button that darkens while it is pressed, so a tap on a plain icon shows feedback.
 */
public class PressedImageView extends ImageView {
    private static final float PRESSED_ALPHA = 0.5F;

    public PressedImageView(Context context) {
        super(context);
        setClickable(true);
    }

    public PressedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public PressedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() ? PRESSED_ALPHA : 1.0F);
    }
}
