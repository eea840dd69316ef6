package com.valrador.meidou.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrador.backend.BackendServer;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.utils.AccountManager;

import org.robolectric.RuntimeEnvironment;

/**
 * Setup shared by the login, settings and check-in tests: a fresh logged-in account on the backend
 * stand-in, and finding a view by its text in a dialog.
 */
public final class LoginTestSupport {
    private LoginTestSupport() {
    }

    /** Registers a new user on the backend stand-in and saves it as the app's account; its id. */
    public static int logInNewUser(String nickName) {
        BackendServer server = TestBackend.server();
        int id = server.state().newRegisteredUser(nickName);
        String token = server.state().newToken(id);
        Context context = RuntimeEnvironment.getApplication();
        AccountManager.saveAccount(context, "{\"userId\":" + id + ",\"token\":\"" + token
                + "\",\"nickName\":\"" + nickName + "\",\"registerType\":\"weixin\"}");
        return id;
    }

    /** The first view under root showing exactly this text, or null. */
    public static View findByText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
