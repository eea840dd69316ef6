/*
 * Opens a user-info dialog for a guest tapped in the landscape guest list.
 */
package com.valrador.meidou.av;

import android.view.View;

import com.valrador.meidou.R;
import com.valrador.meidou.domain.ProgramApi.GuestsBean;

class GuestClickListener implements LandScapeGuestAdatper.OnRecyclerGuestClickListener {
final AvActivity activity;
    GuestClickListener(AvActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(View view, GuestsBean data) {
        UserInfoDialog fragment = new UserInfoDialog(activity, R.style.dialog);
        // Appending "" turns the guest's user ID into the String that setUserId takes.
        fragment.setUserId(data.getUserId() + "");
        fragment.show();
    }
}
