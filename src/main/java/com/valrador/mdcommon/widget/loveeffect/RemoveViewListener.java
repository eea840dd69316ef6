/*
 * Removes this bubble's view from its LoveLayout once the animator ends. Each bubble gets its own
 * listener that holds its view.
 */
package com.valrador.mdcommon.widget.loveeffect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RemoveViewListener extends AnimatorListenerAdapter {

    final LoveLayout layout;
    private View view;

    public RemoveViewListener(LoveLayout layout, View view) {
        super();
        this.layout=layout;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        layout.removeView(view);
    }
}
