package com.valrador.meidou.application;

import android.app.Activity;
import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valrador.mdcommon.AppContext;
import com.valrador.meidou.R;
import com.valrador.meidou.av.MemberInfo;
import com.valrador.meidou.av.control.QavsdkControl;
import com.valrador.meidou.home.ProfileEditModel;
import com.tencent.TIMManager;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

/**
 * The application: the Volley queue every screen sends through, the image loader and its
 * options, the level badges, the AV control and the watched room's host, the IM notices, the current-user model and the stack
 * of open activities.
 */
public class MeidouApp extends Application {
    /**
     * The system property that points the app's HTTP calls at another server
     * (http://host:port); each request keeps its path and query.
     */
    public static final String SERVER_PROPERTY = "meidou.server";

    public static Stack<WeakReference<Activity>> activityStack = new Stack<>();
    /**
     * The badge of each level, the index being the level.
     */
    public static Integer[] levelDrawables = new Integer[21];

    private static MeidouApp instance;

    public DisplayImageOptions displayOptions;
    public DisplayImageOptions avatarOptions;

    private RequestQueue requestQueue;
    private QavsdkControl qavsdkControl;
    private MemberInfo hostInfo;
    private ProfileEditModel profileEditModel = new ProfileEditModel();

    static {
        int[] tiers = {R.drawable.lib_level_1, R.drawable.lib_level_2, R.drawable.lib_level_3, R.drawable.lib_level_4};
        for (int level = 0; level < levelDrawables.length; level++) {
            levelDrawables[level] = tiers[Math.min(level / 6, tiers.length - 1)];
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new AppContext(this);
        requestQueue = Volley.newRequestQueue(this, new HurlStack(new ServerUrlRewriter()));
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.recommend_adpter_default)
                .showImageForEmptyUri(R.drawable.recommend_adpter_default)
                .showImageOnFail(R.drawable.recommend_adpter_default)
                .cacheInMemory(true).cacheOnDisk(true).build();
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_portrait)
                .showImageForEmptyUri(R.drawable.icon_portrait)
                .showImageOnFail(R.drawable.icon_portrait)
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(displayOptions).build());
        TIMManager.getInstance().init(this);
        qavsdkControl = new QavsdkControl(this);
        new ImMessageRegistrar(this);
    }

    public static MeidouApp getInstance() {
        return instance;
    }

    public static MeidouApp getRequestManager() {
        return instance;
    }

    public QavsdkControl getQavsdkControl() {
        return qavsdkControl;
    }

    /**
     * The host of the room being watched.
     */
    public MemberInfo getHostInfo() {
        return hostInfo;
    }

    public void setHostInfo(MemberInfo hostInfo) {
        this.hostInfo = hostInfo;
    }

    public ProfileEditModel getProfileEditModel() {
        return profileEditModel;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }

    public <T> void enqueueRequest(Request<T> request) {
        requestQueue.add(request);
    }

    public void cancelPendingRequests(Object tag) {
        requestQueue.cancelAll(tag);
    }

    public <T> void addRequest(Request<T> request, String tag) {
        addToRequestQueue(request, tag);
    }

    public <T> void addRequest(Request<T> request) {
        enqueueRequest(request);
    }

    public void cancelRequest(String tag) {
        cancelPendingRequests(tag);
    }

    /**
     * Removes this activity's own entry, wherever it sits in the stack, so the order in which
     * activities are destroyed does not matter.
     */
    public static void removeFromStack(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().get() == activity) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Finishes every open activity but the one whose class has this simple name.
     */
    public void finishActivitiesExcept(String simpleName) {
        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next().get();
            if (activity == null) {
                iterator.remove();
            } else if (!activity.getClass().getSimpleName().equals(simpleName)) {
                activity.finish();
            }
        }
    }
}
