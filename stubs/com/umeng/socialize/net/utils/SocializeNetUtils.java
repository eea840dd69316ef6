// Stand-in for Umeng's network helper (an outside share service).
package com.umeng.socialize.net.utils;

public class SocializeNetUtils {
    /** True for a link that starts with http://, https:// or www. */
    public static boolean startWithHttp(String url) {
        if (url == null) {
            return false;
        }
        String u = url.trim().toLowerCase();
        return u.startsWith("http://") || u.startsWith("https://") || u.startsWith("www.");
    }
}
