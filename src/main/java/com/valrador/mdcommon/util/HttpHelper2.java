/*
 * Builds request URLs and headers. It adds image-resize suffixes or URL-encoded query parameters
 * to a base URL, and it builds the default header map from the locale, device id, app version,
 * fixed ids and the stored user token. Query values are encoded with CHARSET, but keys are
 * appended as given.
 */
package com.valrador.mdcommon.util;

import android.content.Context;

import com.valrador.mdcommon.AppContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpHelper2 {
    private static String TAG = "HttpUtil";
    public static String CHARSET = "UTF-8";
    public static Integer TIMEOUT = 5 * 1000;
    
    public static String appendImageWidth(String url, int width) {
        // A negative width or one over 1080 falls back to 1080; for example, width 2000 gives url
        // + "?imageView2/2/w/1080".
        if ((width < 0) || (width > 1080))
            width = 1080;
        return url + "?imageView2/2/w/" + width;
    }
    
    public static String appendImageSize(String url, int width, int height) {
        // An out-of-range side falls back to 350, not to its limit; for example, 1200 by 500 gives
        // "?imageView2/5/w/350/h/500".
        if ((width < 0) || (width > 1080))
            width = 350;
        if ((height < 0) || (height > 1920))
            height = 350;
        return url + "?imageView2/5/w/" + width + "/h/" + height;
    }
    
    public static String appendParams(String url, Map<String, String> params) {
        StringBuffer sb = new StringBuffer(url);
        // Null or empty params return the URL untouched, with no '?' added.
        if (params != null && !params.isEmpty()) {
            sb.append("?");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(encodeValue(entry.getValue()));
                sb.append("&");
            }
            // Cuts the trailing '&' the loop leaves behind; for example, {a=1} builds "u?a=1&" and
            // returns "u?a=1".
            url = sb.toString().substring(0, sb.length() - 1);
        }
        return url;
    }
    
    private static String encodeValue(String value) {
        if (value == null)
            return null;
        try {
            // URLEncoder applies form encoding, so "a b" becomes "a+b" and "&" becomes "%26".
            return URLEncoder.encode(value, CHARSET);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
    
    public static Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new HashMap<String, String>();
        
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("language", context.getResources().getConfiguration().locale.getLanguage());
        headers.put("superProjectId", "8");
        headers.put("clientId", "8");
        headers.put("appType", AppContext.getInstance().getAppType());
        headers.put("mDevId", DisplayUtils.getDeviceId(context));
        headers.put("mAppVer", DisplayUtils.getAppVersion(context));

        // Without a stored token the map has no mtoken key at all.
        if (TokenStore.getToken(context) != null) {
        	headers.put("mtoken", TokenStore.getToken(context));
        }

        return headers;
    }
    
    public static String getUserToken(Context context) {
    	return TokenStore.getToken(context);
    }
}
