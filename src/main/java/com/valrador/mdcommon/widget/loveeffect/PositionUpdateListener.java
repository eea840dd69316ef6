/*
 * On each animation frame, moves the bubble to the Bezier point from the animator and fades it
 * with the animated fraction. A fraction of 0.25 gives alpha 0.75, and the bubble reaches 0 at the
 * end.
 */
package com.valrador.mdcommon.widget.loveeffect;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final LoveLayout layout;
    private View view;

    public PositionUpdateListener(LoveLayout layout, View view) {
        this.layout=layout;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        PointF pointF = (PointF) animation.getAnimatedValue();
        view.setX(pointF.x);
        view.setY(pointF.y);
        //添加alpha动画
        view.setAlpha(1 - animation.getAnimatedFraction());
    }
}
