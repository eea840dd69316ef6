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
import com.valrador.meidou.utils.RankType;

/**
 * One page of RanklistPagerFragment: newInstance(1) holds the star lists, newInstance(2) the rich
 * lists, each as the weekly list (index 0) and the all-time list (index 1). The up/down switches of
 * RanklistFragment step between them with a RANK_ITEM_BRO broadcast carrying "index".
 */
public class RankItemPagerFragment extends BaseFragment {
    /**
     * Action name shared with RanklistFragment, which sends it with an "index" extra.
     */
    public final static String RANK_ITEM_BRO = "RankItemPagerFragment.java";
    ViewPager viewPager;
    private ItemBroadcastReceiver itemBroadcastReceiver;

    public static RankItemPagerFragment newInstance(int kind) {
        RankItemPagerFragment fragment = new RankItemPagerFragment();
        Bundle args = new Bundle();
        args.putInt("kind", kind);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_rankitem_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 1 = star lists, 2 = rich lists; the weekly list comes first in both.
        RankType[] types = getArguments().getInt("kind") == 2
                ? new RankType[]{RankType.WEEK_RICH, RankType.RICH}
                : new RankType[]{RankType.WEEK_STAR, RankType.STAR};
        viewPager = (ViewPager) view.findViewById(R.id.viewPager_rankitem);
        viewPager.setOffscreenPageLimit(types.length);
        viewPager.setAdapter(new RankTypePagerAdapter(getChildFragmentManager(), types));
        IntentFilter filter = new IntentFilter();
        filter.addAction(RANK_ITEM_BRO);
        itemBroadcastReceiver = new ItemBroadcastReceiver(this);
        getActivity().registerReceiver(itemBroadcastReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (itemBroadcastReceiver != null) {
            getActivity().unregisterReceiver(itemBroadcastReceiver);
            itemBroadcastReceiver = null;
        }
    }

    static class RankTypePagerAdapter extends FragmentStatePagerAdapter {
        private final RankType[] types;

        RankTypePagerAdapter(FragmentManager fm, RankType[] types) {
            super(fm);
            this.types = types;
        }

        @Override
        public int getCount() {
            return types.length;
        }

        @Override
        public Fragment getItem(int position) {
            return RanklistFragment.newInstance(types[position]);
        }
    }

    /**
     * Shows the list named by "index" (0 weekly, 1 all-time); a broadcast without it selects 0.
     */
    static class ItemBroadcastReceiver extends BroadcastReceiver {
        private final RankItemPagerFragment fragment;

        ItemBroadcastReceiver(RankItemPagerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (RANK_ITEM_BRO.equals(intent.getAction())) {
                fragment.viewPager.setCurrentItem(intent.getIntExtra("index", 0));
            }
        }
    }
}
