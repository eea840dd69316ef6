package com.tencent.av;

import android.os.Handler;
import android.os.Looper;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's TIMAvManager (recording and push streaming of an AV room; not
 * served by Maven Central): a plain service that answers on the main looper, for a logged-in user
 * (6014 otherwise). A push stream gets a new channel and its RTMP and HLS play URLs.
 */
public class TIMAvManager {
    private static final TIMAvManager INSTANCE = new TIMAvManager();
    private static final String LIVE_HOST = "live.backend.example";

    private long lastChannelId;

    public static TIMAvManager getInstance() {
        return INSTANCE;
    }

    public static class LiveUrl {
        private final String url;

        LiveUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class StreamRes {
        private final List<LiveUrl> urls = new ArrayList<>();
        private final long chnlId;

        StreamRes(long chnlId) {
            this.chnlId = chnlId;
        }

        public List<LiveUrl> getUrls() {
            return urls;
        }

        public long getChnlId() {
            return chnlId;
        }
    }

    public synchronized void requestMultiVideoStreamerStart(int roomId, String groupId, final TIMValueCallBack<StreamRes> cb) {
        final StreamRes res = new StreamRes(++lastChannelId);
        String name = roomId + "_" + res.chnlId;
        res.urls.add(new LiveUrl("rtmp://" + LIVE_HOST + "/live/" + name));
        res.urls.add(new LiveUrl("http://" + LIVE_HOST + "/live/" + name + ".m3u8"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (TIMManager.getInstance().getLoginUser() == null) {
                    cb.onError(6014, "not logged in");
                } else {
                    cb.onSuccess(res);
                }
            }
        });
    }

    public void requestMultiVideoRecorderStart(int roomId, String groupId, String fileName, final TIMCallBack cb) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (TIMManager.getInstance().getLoginUser() == null) {
                    cb.onError(6014, "not logged in");
                } else {
                    cb.onSuccess();
                }
            }
        });
    }
}
