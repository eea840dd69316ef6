/*
 * Base for AppCompatActivity screens. It pushes and removes the same weak stack entry in MeidouApp
 * as BaseActivity does, and it reports pause and resume to MobclickAgent. It has no status bar
 * tint and reads no intent extras. Every log line uses the fixed tag BaseFragmentActivity, so
 * subclasses cannot be told apart in the logs.
 */
package com.valrador.meidou.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class BaseFragmentActivity extends AppCompatActivity {
    private final String TAG = "BaseFragmentActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加activity的引用到弱引用中
        MeidouApp.activityStack.push(new WeakReference<>(this));
        Logger.logInfo(TAG, "onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.logInfo(TAG, "onDestroy");
        // 删除activity的引用到弱引用中
        MeidouApp.removeFromStack(this);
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is saved only by super; this class adds no fields of its own to the bundle.
        Logger.logInfo(TAG, "onSaveInstanceState");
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

}
