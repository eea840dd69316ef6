/*
 * Base fragment that logs each lifecycle step under the subclass's simple name. In onCreate it
 * stores the host activity as mContext and converts fixed dp sizes into pixels against
 * ScreenMetrics. Because getScreenDisplay runs in onCreate, ScreenMetrics must already hold the
 * screen size before the first fragment is created. getActivity is non-null there because the
 * fragment is attached before onCreate. The results are kept in public fields for subclasses to
 * read.
 */
package com.valrador.meidou.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valrador.meidou.utils.AppUtils;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.ScreenMetrics;

//base 片段
public class BaseFragment extends Fragment {
    public final String TAG = getClass().getSimpleName();
    public int screenHeight=0;
    public int screenWidth=0;
    public int delta = 0;
    public int iconHW= 0;

    public Context mContext;//上下文

    public void getScreenDisplay(){
        //根据屏幕尺寸 计算 固定尺寸的 对应值
        screenWidth = ScreenMetrics.screenWidth;
        // The usable height is the screen height minus 100dp in pixels; if
        // ScreenMetrics.screenHeight is 1920 and dpToPx gives 300, screenHeight becomes 1620.
        screenHeight = ScreenMetrics.screenHeight-AppUtils.dpToPx(getActivity(),100.0F);
        // delta and iconHW are fixed sizes of 90dp and 75dp, turned into pixels for the current
        // screen.
        delta = AppUtils.dpToPx(getActivity(),90.0F);
        iconHW = AppUtils.dpToPx(getActivity(),75.0F);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.logInfo(TAG, "onActivityCreated");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logInfo(TAG, "onActivityResult");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.logInfo(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is stored as the context, so mContext is null before onCreate and
        // still points to the activity until it is replaced.
        mContext = getActivity();
        Logger.logInfo(TAG, "onCreate");
        getScreenDisplay();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logInfo(TAG, "onCreateView");
        // The base Fragment returns no view here, so subclasses that show UI must override this
        // method and return their own view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logInfo(TAG, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logInfo(TAG, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.logInfo(TAG, "onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logInfo(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logInfo(TAG, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.logInfo(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.logInfo(TAG, "onStop");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.logInfo(TAG, "onViewCreated");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.logInfo(TAG, "setUserVisibleHint " + isVisibleToUser);
    }
//显示 字符
    public void showToast(String content) {
        // Unlike BaseActivity.showToast, this creates a new long toast on every call and takes a
        // string instead of a resource id.
        Toast.makeText(getActivity(), content, Toast.LENGTH_LONG).show();
    }
}
