/*
 * Switches the home activity's content when a bottom tab is checked. Each tab creates its fragment
 * the first time and keeps it on the activity, sets the toolbar state, then calls switchFragment
 * with a tag name. The mine tab needs a logged-in account; without one, it sends the user to the
 * login screen and checks the home tab again.
 */
package com.valrador.meidou.home;

import android.widget.RadioGroup;

import com.valrador.meidou.R;
import com.valrador.meidou.discovery.DiscoveryFragment;
import com.valrador.meidou.login.LoginActivity;
import com.valrador.meidou.ranklist.RanklistPagerFragment;
import com.valrador.meidou.usercenter.UserCenterFragment;
import com.valrador.meidou.utils.AccountManager;

class HomeTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final HomeActivity activity;

	HomeTabCheckedListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.mRbHome:
				if (null == activity.homeFragment) {activity.homeFragment = HomeFragment.newInstance();}
				activity.showToolbar();
				// The home tab shows the tab strip instead of setting a header title.
				activity.showTabStrip();
				activity.switchFragment(activity.homeFragment, "HomeFragment");
				activity.expandToolbar();
				break;
			case R.id.mRbDiscovery:
				if (null == activity.discoveryFragment) {activity.discoveryFragment = DiscoveryFragment.newInstance();}
				activity.showToolbar();
				activity.updateHeaderTitle(activity.getResources().getString(R.string.home_discovery));
				activity.switchFragment(activity.discoveryFragment, "DiscoveryFragment");
				activity.expandToolbar();
				break;
			case R.id.mRbRanklist:
				if (null == activity.ranklistFragment) {activity.ranklistFragment = RanklistPagerFragment.newInstance();}
				activity.showToolbar();
				activity.updateHeaderTitle(activity.getResources().getString(R.string.home_ranklist));
				activity.switchFragment(activity.ranklistFragment, "RanklistPagerFragment");
				// Unlike home and discovery, the rank list collapses the toolbar.
				activity.collapseToolbar();
				break;
			case R.id.mRbMine:
				if (AccountManager.isLoggedIn(activity.mContext)) {
					if (null == activity.userCenterFragment) {activity.userCenterFragment = UserCenterFragment.newInstance();}
					// The user center hides the toolbar completely.
					activity.hideToolbar();
					activity.switchFragment(activity.userCenterFragment, "UserCenterFragment");
				} else {
					activity.showToast(activity.getResources().getString(R.string.needlogin));
					// clearCheck fires this listener with -1, which goes to the default branch.
					// Checking mRbHome then fires it again and shows the home fragment before the
					// login screen starts.
					group.clearCheck();
					group.check(R.id.mRbHome);
					LoginActivity.start(activity.mContext, 0, false);
				}
				break;
			default:
				break;
		}
	}
}
