/*
 * Tracks the gift picked in the landscape gift grid: it moves the selection marker to the tapped
 * cell and copies the gift's price, ID, name and type into the activity.
 */
package com.valrador.meidou.av;

import android.view.View;

import com.valrador.meidou.R;
import com.valrador.meidou.domain.db.Gift;

class GiftClickListener implements LandScapeGiftAdatper.OnRecyclerViewItemClickListener {
final AvActivity activity;
    GiftClickListener(AvActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(View view, Gift gift) {

        // The previous cell is cleared only when it differs, so tapping the same gift again keeps
        // its marker shown.
        if (activity.mOldGiftItem != null && activity.mOldGiftItem != view) {
            activity.mOldGiftItem.findViewById(R.id.selected).setVisibility(View.INVISIBLE);
        }
        view.findViewById(R.id.selected).setVisibility(View.VISIBLE);
        activity.mOldGiftItem = view;

        activity.mSelectedGiftCost = gift.getPrice();
        activity.mSelectedGiftId = gift.getId();
        activity.mSelectedGiftName = gift.getName();
        activity.mSelectedGiftType = gift.getType();
    }
}
