package com.valrador.meidou.application;

import com.android.volley.toolbox.HurlStack;

/**
 * Sends each request to the server named by the system property {@link MeidouApp#SERVER_PROPERTY},
 * keeping its path and query; without the property the URL is left as it is. Characters outside
 * ASCII are percent-encoded on the way.
 */
public class ServerUrlRewriter implements HurlStack.UrlRewriter {

    @Override
    public String rewriteUrl(String originalUrl) {
        return rewrite(originalUrl);
    }

    public static String rewrite(String url) {
        String server = System.getProperty(MeidouApp.SERVER_PROPERTY);
        if (server == null || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        int pathStart = hostStart < 0 ? -1 : indexOfAny(url, "/?#", hostStart + 3);
        String rest = pathStart < 0 ? "" : url.substring(pathStart);
        StringBuilder out = new StringBuilder(server);
        for (byte b : rest.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            if (b < 0 || b == ' ') {
                out.append('%').append(String.format("%02X", b & 0xff));
            } else {
                out.append((char) b);
            }
        }
        return out.toString();
    }

    private static int indexOfAny(String s, String chars, int from) {
        for (int i = from; i < s.length(); i++) {
            if (chars.indexOf(s.charAt(i)) >= 0) {
                return i;
            }
        }
        return -1;
    }
}
