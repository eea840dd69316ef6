// Stand-in for Umeng's share content holder (an outside share service): what one share sends.
package com.umeng.socialize;

import com.umeng.socialize.media.UMediaObject;

public class ShareContent {
    public UMediaObject mMedia;
    public String mText;
    public String mTitle;
    public String mTargetUrl;
}
