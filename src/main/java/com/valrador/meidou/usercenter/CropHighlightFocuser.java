/*
 * UI-thread step that builds the crop highlight and redraws the image view. When exactly one
 * highlight exists, it selects and focuses that highlight.
 */
package com.valrador.meidou.usercenter;

class CropHighlightFocuser implements Runnable {
    final CropHighlightSetup parent;

    CropHighlightFocuser(CropHighlightSetup parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.createHighlightView();
        parent.activity.imageView.invalidate();
        // With zero or several highlights nothing is selected, so selectedHighlight keeps whatever
        // value it had before.
        if (parent.activity.imageView.mHighlightViews.size() == 1) {
            parent.activity.selectedHighlight = parent.activity.imageView.mHighlightViews.get(0);
            parent.activity.selectedHighlight.setFocus(true);
        }
    }
}
