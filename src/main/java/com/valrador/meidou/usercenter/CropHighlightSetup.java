/*
 * Builds the first crop highlight over the activity's bitmap. run captures the image view's matrix
 * and then posts a focuser to the handler, and the focuser calls createHighlightView. That method
 * replaces any earlier highlight with a centred crop box, sized from the bitmap's shorter side and
 * the activity's aspect ratio.
 */
package com.valrador.meidou.usercenter;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.valrador.meidou.widget.HighlightView;

class CropHighlightSetup implements Runnable {
    final CropActivity activity;
    /**
     * Set in run and passed to the highlight's setup, so run has to come before
     * createHighlightView.
     */
    Matrix imageMatrix;
    float scale;

    CropHighlightSetup(CropActivity activity) {
        this.activity = activity;
        scale = 1.0F;
    }

    final void createHighlightView() {
        if (activity.highlightView != null) {
            // The old highlight is removed first, so a repeated setup leaves only one crop box on
            // the view.
            activity.imageView.remove(activity.highlightView);
        }
        activity.highlightView = new HighlightView(activity.imageView);
        int imageWidth = activity.bitmap.getWidth();
        int imageHeight = activity.bitmap.getHeight();
        Rect imageRect = new Rect(0, 0, imageWidth, imageHeight);
        int cropWidth = Math.min(imageWidth, imageHeight) * 5 / 5;
        int cropHeight = cropWidth;
        // shrink one side to keep the requested aspect ratio
        if (activity.aspectX != 0 && activity.aspectY != 0) {
            // Worked example for an 800x600 bitmap: the box starts at 600x600. With aspect 4:3 the
            // height shrinks to 600*3/4 = 450, giving 600x450. With 3:4 the width shrinks to 450
            // instead.
            if (activity.aspectX > activity.aspectY) {
                cropHeight = cropWidth * activity.aspectY / activity.aspectX;
            } else {
                cropWidth = cropHeight * activity.aspectX / activity.aspectY;
            }
        }
        // Centres the box: 600x450 on 800x600 gives x = 100 and y = 75.
        int x = (imageWidth - cropWidth) / 2;
        int y = (imageHeight - cropHeight) / 2;
        RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
        // The last argument is true only when both aspect values are non-zero, which is the same
        // condition the shrink above uses.
        activity.highlightView.setup(imageMatrix, imageRect, cropRect, activity.circleCrop, (activity.aspectX != 0 && activity.aspectY != 0));
        activity.imageView.add(activity.highlightView);
    }

    @Override
    public void run() {
        imageMatrix = activity.imageView.getImageMatrix();
        scale = 1.0F / scale;
        activity.handler.post(new CropHighlightFocuser(this));
    }
}
