/*
 * Base for the app's activities. onCreate pushes a WeakReference to the instance onto
 * MeidouApp.activityStack, and onDestroy removes it again. Pause and resume are reported to
 * MobclickAgent, and each lifecycle step is logged under the subclass's simple name. The class
 * also reads two launch extras, tints the status bar whenever a layout is set by resource id, and
 * offers a reused toast and a helper to start an activity by class. Subclasses that override these
 * lifecycle methods must call super to keep the stack and the analytics in step.
 */
package com.valrador.meidou.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.valrador.meidou.R;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.StatusBarTinter;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLayoutActivity;

import java.lang.ref.WeakReference;
import java.util.List;

//baseActivity
public class BaseActivity extends AutoLayoutActivity {
    public final String TAG = getClass().getSimpleName();
    public Context mContext;
    protected String mStartFromActivity = "activity";
    protected String mStartAlbumType = "";
    Toast mToast;
//判断应用 是否在 前台
    protected boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the device
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // A process counts as the app only when its name equals the package name, so processes
        // with other names are not matched here.
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, and that case is treated as not in the
        // foreground.
        if (appProcesses == null){
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // True only for importance IMPORTANCE_FOREGROUND; visible or service-level
                // processes return false.
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加activity的引用到弱引用中
        MeidouApp.activityStack.push(new WeakReference<>(this));

        Logger.logInfo(TAG, "onCreate");
        Intent i = getIntent();
        mContext = this;
        // getStringExtra returns null when the extra is absent, so the field defaults "activity"
        // and "" are replaced by null unless the launching intent sets them.
        mStartFromActivity=i.getStringExtra("ActivityInfo");
        mStartAlbumType=i.getStringExtra("ActivityAlbumType");

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {

        return super.onCreateView(name, context, attrs);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 删除activity的引用到弱引用中
        MeidouApp.removeFromStack(this);

        Logger.logInfo(TAG, "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Logger.logInfo(TAG, "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.logInfo(TAG, "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Logger.logInfo(TAG, "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.logInfo(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.logInfo(TAG, "onStop");
    }

    @Override
    public void setContentView(@LayoutRes int resId) {
        super.setContentView(resId);
        // Only this int overload tints the status bar; layouts set through the View overloads are
        // left untinted.
        setStatusBar();
    }

    protected void setStatusBar() {
        StatusBarTinter.setStatusBarColor(this, getResources().getColor(R.color.colorPrimaryStatus));
    }

    public void showToast(int content) {
        // One Toast is created lazily with the application context and then reused, so repeated
        // calls change the text of the same toast instead of queueing new ones; content is a
        // string resource id.
        if (mToast == null) {
            mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
        }
        mToast.setText(content);
        mToast.show();
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
