package com.valrador.meidou.search;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.valrador.meidou.utils.AccountManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * What the search and rank list tests add to TestBackend: the account in use and a pull on a
 * refresh layout.
 */
public final class SearchTestSupport {
    private SearchTestSupport() {
    }

    /** Logs in as a seed user with its seed token; a null token leaves only the guest account. */
    public static void logIn(int userId, String token) {
        Context context = RuntimeEnvironment.getApplication();
        AccountManager.saveAnonymousAccount(context, "{\"userId\":900001,\"nickName\":\"游客\",\"mtoken\":\"guest\"}");
        if (token == null) {
            AccountManager.clearAccount(context);
        } else {
            AccountManager.saveAccount(context, "{\"userId\":" + userId + ",\"token\":\"" + token + "\"}");
        }
    }

    /** What a pull on the layout does: it shows the spinner and its refresh listener runs. */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
