// Stand-in for the zyh "downuplibrary" upload library (not published): a small working uploader.
// upload() POSTs the text fields and files as multipart/form-data to the URL on a background
// thread and calls the listener on the main looper with the answer's body, or with the failure.
// When the system property meidou.server is set, the URL's host is replaced by it (path and query
// kept), as for the app's other HTTP calls.
package com.zyh.downuplibrary;

import android.os.Handler;
import android.os.Looper;

import com.zyh.downuplibrary.interfaces.FileLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpHelper {

    public static void upload(final String url, final Map<String, String> params, final Map<String, File> files,
                              final FileLoadingListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File first = null;
                if (files != null) {
                    for (File f : files.values()) {
                        first = f;
                        break;
                    }
                }
                final File sent = first;
                try {
                    final String body = post(rewrite(url), params, files);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onLoadingComplete(url, sent, body);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onLoadingFailed(url, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }, "upload").start();
    }

    static String rewrite(String url) {
        String server = System.getProperty("meidou.server");
        if (server == null || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        int pathStart = hostStart < 0 ? -1 : url.indexOf('/', hostStart + 3);
        return server + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    private static String post(String url, Map<String, String> params, Map<String, File> files) throws IOException {
        String boundary = "----downup" + Long.toHexString(System.nanoTime());
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (DataOutputStream out = new DataOutputStream(c.getOutputStream())) {
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
                }
            }
            if (files != null) {
                for (Map.Entry<String, File> e : files.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"; filename=\"" + e.getValue().getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    try (InputStream in = new FileInputStream(e.getValue())) {
                        copy(in, out);
                    }
                    out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                }
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            try {
                copy(in, body);
            } finally {
                in.close();
            }
        }
        c.disconnect();
        if (status >= 400) {
            throw new IOException("HTTP " + status);
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
