package com.valrador.meidou.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerFragment;
import com.valrador.meidou.event.PositionHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Home tab holding a ViewPager of the hot and follow pages. The pager is bound to the activity's
 * tab strip.
 */
public class HomeFragment extends BaseServerFragment {
    private final static String TAG = HomeFragment.class.getSimpleName();

    private ViewPager viewPager;
    private HomePagerAdapter pagerAdapter;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void initViewPager(View mView) {
        this.setErrorView();
        viewPager = (ViewPager) mView.findViewById(R.id.viewPager_main);
        // Keeps one neighbouring page alive on each side of the current one.
        viewPager.setOffscreenPageLimit(1);

        // Pages are nested fragments, so they use the child fragment manager.
        pagerAdapter = new HomePagerAdapter(this, this.getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HomeActivity mActivity = (HomeActivity) getActivity();
        // Runs after onViewCreated, so viewPager is already set. The activity must be
        // HomeActivity.
        mActivity.tabStrip.setViewPager(viewPager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives activity recreation; only its view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_fragment, container, false);
        return v;
    }

    @Override
    public void operation(int requestId, String response) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(PositionHolder event) {
        viewPager.setCurrentItem(event.position);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViewPager(view);
        // Registered only after the pager exists, so PositionHolder events never reach a null
        // pager. The retained instance is still registered when its view is rebuilt.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

}
