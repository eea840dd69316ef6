/*
 * Stand-in for the vendor update SDK (com.runmit.libsdk.update.Update), which asks the vendor's
 * update server whether a newer build exists. Here the backend stand-in (the meidou.server
 * setting) plays that server: GET /update/latest gives the newest build's versionCode and
 * versionName. With no setting there is no update server and the running build is the newest.
 * Nothing is downloaded.
 */
package com.runmit.libsdk.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Update {

    private final Context context;

    public Update(Context context) {
        this.context = context;
    }

    /**
     * Checks for a build newer than versionCode, off the main thread. A newer build is named in a
     * plain dialog; otherwise, with showLatestTip the user is told the app is up to date, and the
     * silent start-up check shows nothing.
     */
    public void checkUpdate(final int versionCode, final boolean showLatestTip) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final JSONObject latest = fetchLatest();
            main.post(() -> {
                if (latest != null && latest.optInt("versionCode") > versionCode) {
                    new AlertDialog.Builder(context)
                            .setTitle("发现新版本")
                            .setMessage("新版本 " + latest.optString("versionName") + " 已发布，请更新。")
                            .setPositiveButton("确定", null)
                            .show();
                } else if (showLatestTip) {
                    Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    private static JSONObject fetchLatest() {
        String server = System.getProperty("meidou.server");
        if (server == null) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server + "/update/latest").openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new JSONObject(out.toString("UTF-8")).optJSONObject("data");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
