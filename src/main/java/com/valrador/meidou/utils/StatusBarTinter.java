/*
 * Colors the status bar with a darkened version of a given color. On API 21 and above it sets the
 * window's status bar color directly. On API 19 and 20 it makes the status bar translucent, adds a
 * StatusBarTintView as tall as the status bar to the decor view, and makes the content layout
 * leave room for it. Below API 19 nothing changes. Measuring the status bar height also writes it
 * to JianShuBehavior.offset.
 */
package com.valrador.meidou.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lib.design.behavior.JianShuBehavior;
import com.statusbar.tint.StatusBarTintView;

public class StatusBarTinter {

    //按 alpha 将颜色向黑色混合，返回不透明的颜色
    private static int blendColor(int color, int alpha) {
        // The result is always fully opaque; the input color's own alpha byte is discarded.
        int a = 255;
        // Alpha 0 keeps the color unchanged and 255 yields black. Example: alpha 112 gives a
        // factor of about 0.561, so red 255 becomes (int)(143.0 + 0.5) = 143.
        float factor = 1 - alpha / 255f;
        int r = (int) (((color >> 16) & 0xff) * factor + 0.5);
        int g = (int) (((color >> 8) & 0xff) * factor + 0.5);
        int b = (int) ((color & 0xff) * factor + 0.5);
        return (a << 24) | (r << 16) | (g << 8) | (b);
    }

    //获取Status Bar Height
    private static int getStatusBarHeight(final Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Side effect: the measured height is also stored in JianShuBehavior.offset each time a
        // tint view is created.
        JianShuBehavior.offset = result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    //让内容布局 fitsSystemWindows，为状态栏留出顶部空间
    private static void fitContentToStatusBar(final Activity activity) {
        ViewGroup mContentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // Assumes the content view already has a first child that is a ViewGroup, so
        // setContentView must run before the status bar color is set.
        ViewGroup mChildView = (ViewGroup) mContentView.getChildAt(0);
        mChildView.setFitsSystemWindows(true);
        mChildView.setClipToPadding(true);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Default darkening of 112 out of 255, about 44 percent toward black.
        int alpha = 112;
        setStatusBarColorAlpha(activity, color, alpha);
    }

    public static void setStatusBarColorAlpha(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(blendColor(color, alpha));
        } else if (Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();

            // Checking the last decor child lets repeated calls recolor one tint view instead of
            // stacking a new one on each call.
            int count = rootView.getChildCount();
            //判断是否已添加 TintView
            if (count > 0 && rootView.getChildAt(count - 1) instanceof StatusBarTintView) {
                //直接更新颜色即可
                rootView.getChildAt(count - 1).setBackgroundColor(blendColor(color, alpha));
            } else {
                //添加自定义 TintView
                rootView.addView(createStatusBarView(activity, color, alpha));
            }

            // Without this padding the translucent status bar and tint view would overlap the top
            // of the content.
            fitContentToStatusBar(activity);
        }
    }

    private static StatusBarTintView createStatusBarView(final Activity activity, int color, int alpha) {
        // 绘制一个和状态栏一样高的矩形
        StatusBarTintView statusBarView = new StatusBarTintView(activity);
        // Width fills the decor view; height is the system status_bar_height dimension.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity));
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(blendColor(color, alpha));
        return statusBarView;
    }

}
