/*
 * Hosts two RankItemPagerFragment pages in a ViewPager with a tab strip, and lets other screens
 * switch pages by broadcasting RANK_BRO with a position extra. A BroadcastReceiver registered in
 * onViewCreated and unregistered in onDestroyView moves the pager. An EventBus subscription
 * forwards this fragment's selection event to RanklistFragment, so ranking lists reload when this
 * fragment is selected.
 */
package com.valrador.meidou.ranklist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseFragment;
import com.valrador.meidou.event.NamedFlagPair;
import com.valrador.meidou.widget.PagerSlidingTabStrip;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RanklistPagerFragment extends BaseFragment {
    public static final String TAG = RanklistPagerFragment.class
            .getSimpleName();
    ViewPager viewPager;
    private JobPagerAdapter mAdapter;
    /**
     * Action string shared with RanklistFragment's header links; it must match exactly for the
     * receiver to fire.
     */
    public final static String RANK_BRO = "RanklistPagerFragment.java";
    private MyBroadcastReciver myBroadcastReciver;


    public static RanklistPagerFragment newInstance() {
        RanklistPagerFragment fragment = new RanklistPagerFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_ranklist_pager, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver belongs to the view, since it is registered in onViewCreated, so it is
        // removed here. The null check covers the case where onViewCreated never ran.
        if (myBroadcastReciver != null) {
            getActivity().unregisterReceiver(myBroadcastReciver);
        }
    }

    @Subscribe
    public void onEventMainThread(NamedFlagPair event) {
        // Turns a selected event for this class into a selected event labelled with
        // RanklistFragment's simple name, which each registered RanklistFragment answers with a
        // reload.
        if (event.label.equals(this.getClass().getSimpleName()) && event.selected) {
            EventBus.getDefault().post(new NamedFlagPair(RanklistFragment.class.getSimpleName(), true));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(RANK_BRO);
        myBroadcastReciver = new MyBroadcastReciver(this);
        getActivity().registerReceiver(myBroadcastReciver, filter);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager_fragment);
        // With a limit of 2 and only two pages, both pages stay created while the pager is shown.
        viewPager.setOffscreenPageLimit(2);
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) view
                .findViewById(R.id.tabStrip_fragment);
        mAdapter = new JobPagerAdapter(this, this.getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        tabStrip.setViewPager(viewPager);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    static class JobPagerAdapter extends FragmentStatePagerAdapter {
        private final RanklistPagerFragment fragment;

        public JobPagerAdapter(RanklistPagerFragment fragment, FragmentManager fm) {
            super(fm);
            this.fragment = fragment;
        }

        /**
         * Both page fragments are built once, when the adapter is created, and getItem hands back
         * these same instances instead of making new ones, so getCount is 2.
         */
        private Fragment[] mFragmentList = {
                RankItemPagerFragment.newInstance(1),
                RankItemPagerFragment.newInstance(2)
        };

        @Override
        public int getCount() {
            return mFragmentList.length;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList[position];
        }

    }

    static class MyBroadcastReciver extends BroadcastReceiver {
        private final RanklistPagerFragment fragment;

        MyBroadcastReciver(RanklistPagerFragment fragment) {
            this.fragment = fragment;
        }


        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(RANK_BRO)) {
                // A missing position extra reads as 0, the first page.
                int position = intent.getIntExtra("position", 0);
                fragment.viewPager.setCurrentItem(position);
            }
        }
    }

}
