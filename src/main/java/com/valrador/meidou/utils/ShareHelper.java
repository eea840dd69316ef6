/*
 * Builds a bottom share popup and sends a title, text, link and image to one social platform
 * through Umeng's ShareAction. Callers first set content with setShareContent, setShareUrl and
 * setImageUrl. They then either call showSharePopup followed by showAtLocation, or call
 * onShareStatus with a numeric channel. Both paths check that the matching app package is
 * installed before calling share, except for Weibo. Results come back through a ShareCallback,
 * which reads the activity fields held here.
 */
package com.valrador.meidou.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valrador.meidou.R;
import com.valrador.meidou.av.AvActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

public class ShareHelper {
    /**
     * Package-private so the click listeners and ShareCallback can show toasts on it; it holds the
     * same activity as hostActivity.
     */
    Activity activity = null;

    /**
     * Non-null only when the constructing activity is an AvActivity; ShareCallback then calls its
     * sharTask after a successful share.
     */
    AvActivity avActivity;
    /**
     * Formatted into the share_content string resource inside share; it starts empty so that
     * formatting has a value even if setShareContent is never called.
     */
    private String shareContent = "";
    private String imageUrl;
    private String shareUrl;

    /**
     * A single listener instance, holding this helper, is passed to every ShareAction started
     * here.
     */
    private UMShareListener shareListener = new ShareCallback(this);
    /**
     * Null until showSharePopup runs; the click listeners dismiss it and showAtLocation displays
     * it.
     */
    PopupWindow popupWindow;
    private Activity hostActivity;
    private LinearLayout popupLayout;
    private View popupView;

    public ShareHelper(Activity activity){
        this.activity = activity;
        this.hostActivity = activity;
        if (hostActivity instanceof AvActivity) {
            avActivity = (AvActivity) hostActivity;
        }

    }
    /**
     * Maps channels 1 to 5 to WeChat, WeChat Moments, Weibo, QQ and QZone. Any other value, such
     * as 0 or 7, falls through to SINA, so an unknown channel shares to Weibo.
     */
    public static SHARE_MEDIA toShareMedia(int channel) {
        switch (channel) {
            case 1: {
                return SHARE_MEDIA.WEIXIN;
            }
            case 2: {
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            }
            case 3: {
                return SHARE_MEDIA.SINA;
            }
            case 4: {
                return SHARE_MEDIA.QQ;
            }
            case 5: {
                return SHARE_MEDIA.QZONE;
            }
        }
        return SHARE_MEDIA.SINA;
    }

    /**
     * Inflates a fresh layout and creates a new PopupWindow on every call, replacing any earlier
     * popupWindow. It does not display the popup, so showAtLocation must follow.
     */
    public void showSharePopup(){
        LayoutInflater popLayoutInflater = (LayoutInflater) hostActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = popLayoutInflater.inflate(
                R.layout.umeng_share_popup, null);
        popupLayout = (LinearLayout) popupView
                .findViewById(R.id.share_pop_layout);
       popupWindow = new PopupWindow(hostActivity);
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(-1);
        popupWindow.setHeight(-2);
        // Being focusable and outside-touchable lets a tap outside the popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(16);
        TextView weixinView = (TextView) popupView
                .findViewById(R.id.weixin);
        TextView wxCircleView = (TextView) popupView
                .findViewById(R.id.wxcircle);
        TextView sinaView = (TextView) popupView.findViewById(R.id.sina);
        TextView qqView = (TextView) popupView.findViewById(R.id.qq);
        TextView qzoneView = (TextView) popupView.findViewById(R.id.qzone);

        // Each listener gets this helper so it can call share, check installs and dismiss
        // popupWindow.
        weixinView.setOnClickListener(new WeixinShareClick(this));
        wxCircleView.setOnClickListener(new WeixinCircleShareClick(this));
        sinaView.setOnClickListener(new WeiboShareClick(this));
        qqView.setOnClickListener(new QqShareClick(this));
        qzoneView.setOnClickListener(new QzoneShareClick(this));

    }

    public boolean isWeixinInstalled(){
        return isWeixinInstalled(activity);
    }

    /**
     * Nothing is dismissed on this path. WeChat and Moments are gated on WeChat being installed,
     * QQ and QZone on QQ, and Weibo shares unconditionally. Example: channel 5 maps to QZONE,
     * which checks the QQ package.
     */
    public void onShareStatus(int channel) {
        Logger.logInfo("UmengShare"," onShareStatus " + channel);
        SHARE_MEDIA snsPlatform = toShareMedia(channel);
        switch (snsPlatform) {
            case WEIXIN: {
                if (isWeixinInstalled()) {
                    share(snsPlatform);
                } else {
                    Toast.makeText(activity, "没有安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case WEIXIN_CIRCLE: {
                if (isWeixinInstalled()) {
                    share(snsPlatform);
                } else {
                    Toast.makeText(activity, "没有安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case SINA: {
                share(snsPlatform);
                break;
            }
            case QQ: {
                if(isQqInstalled()) {
                    share(snsPlatform);
                }else{
                    Toast.makeText(activity, "没有安装QQ", Toast.LENGTH_SHORT).show();;
                }
                break;
            }
            case QZONE: {
                if (isQqInstalled()) {
                    share(snsPlatform);
                }else {
                    Toast.makeText(activity, "没有安装QQ", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }

    }

    public boolean isQqInstalled(){
        return isQqInstalled(activity);
    }

    /**
     * Scans every installed package in turn, comparing names. It returns false when the list is
     * null or no name matches.
     */
    public static boolean isQqInstalled(Context context) {
        List<PackageInfo> packageInfo = context.getPackageManager().getInstalledPackages(0);
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); ++i) {
                if (packageInfo.get(i).packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isWeixinInstalled(Context context) {
        List<PackageInfo> packageInfo = context.getPackageManager().getInstalledPackages(0);
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); ++i) {
                if (packageInfo.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Stores the argument appended to a fixed share base path. If this is never called, shareUrl
     * stays null and share passes null as the target link.
     */
    public void setShareUrl(String url) {
        shareUrl = "https://app.example/api/v1/pub/share/" + url;
    }

    public void setImageUrl(String mediaUrl) {
        imageUrl = mediaUrl;
    }

    /**
     * Builds the image from imageUrl when it is non-empty, otherwise from the decoded launcher
     * icon, then starts one ShareAction for the matching platform. A platform other than the five
     * handled here does nothing.
     */
    public void share(SHARE_MEDIA platform) {
        String title = activity.getString(R.string.share_title);
        String targetUrl = shareUrl;
        String content = activity.getString(R.string.share_content,shareContent);
        UMImage image = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            image = new UMImage(activity, imageUrl);
        } else {
            Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
            image = new UMImage(activity, icon);
        }
        if (platform == SHARE_MEDIA.QQ) {
            Logger.logInfo("UmengShare","share by QQ");
             new ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(shareListener)
                    .withTitle(title)
                    .withText(content)
                    .withTargetUrl(targetUrl)
                    .withMedia(image)
                    .share();
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            new ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(shareListener)
                    .withTitle(title)
                    .withText(content)
                    .withTargetUrl(targetUrl)
                    .withMedia(image)
                    .share();
        } else if (platform == SHARE_MEDIA.SINA) {
            Logger.logInfo("UmengShare","share by Weibo");
             // Weibo is sent an empty title; text, link and image follow the same pattern as the
             // other platforms.
             new ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(shareListener)
                    .withTitle("")
                    .withText(content)
                    .withTargetUrl(targetUrl)
                    .withMedia(image)
                    .share();
        } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
             // WeChat Moments uses the content text as its title as well as its text.
             new ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener)
                    .withTitle(content)
                    .withText(content)
                    .withTargetUrl(targetUrl)
                    .withMedia(image)
                    .share();
        } else if(platform == SHARE_MEDIA.QZONE){
             new ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.QZONE)
                    .setCallback(shareListener)
                    .withTitle(title)
                    .withText(content)
                    .withTargetUrl(targetUrl)
                    .withMedia(image)
                    .share();
        }
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    /**
     * popupWindow must already exist from showSharePopup, otherwise this throws
     * NullPointerException.
     */
    public void showAtLocation(View dropDown, int gravity, int x, int y){
        popupWindow.showAtLocation(dropDown, gravity, x, y);
    }
}
