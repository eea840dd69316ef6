package com.valrador.meidou.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrador.backend.BackendServer;
import com.valrador.backend.State;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.domain.UserInfo;
import com.valrador.meidou.utils.AccountManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import javax.imageio.ImageIO;

/**
 * What the user center tests share: a fresh account on the backend stand-in, logged in in the app
 * with its own info loaded (as the profile tab loads it), the action sheet and a test picture.
 */
final class UcTestSupport {
    private static int seq;

    private UcTestSupport() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new registered user of the stand-in (so tests don't change the seed users); its state. */
    static State.User newUser() {
        BackendServer server = TestBackend.server();
        int id = server.state().newRegisteredUser("uc" + (++seq) + "_" + (System.nanoTime() % 100000));
        return server.state().user(id);
    }

    /** Logs the user in the app: the account as the login reply gives it, then user/info. */
    static void logIn(State.User u) throws Exception {
        BackendServer server = TestBackend.server();
        String token = server.state().newToken(u.id);
        JsonObject account = new JsonObject();
        account.addProperty("userId", u.id);
        account.addProperty("token", token);
        account.addProperty("nickName", u.nickName);
        account.addProperty("phoneNumber", u.phoneNumber);
        AccountManager.saveAccount(context(), account.toString());
        AccountManager.userInfo = new Gson().fromJson(get("/api/v1/user/info", token).get("data"), UserInfo.class);
    }

    /** A GET answer of the stand-in, as {rtn, data}. */
    static JsonObject get(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.server().baseUrl() + path).openConnection();
        if (token != null) {
            c.setRequestProperty("mtoken", token);
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** Nobody logged in. */
    static void logOut() {
        AccountManager.clearAccount(context());
        AccountManager.userInfo = null;
    }

    /** Taps the item with this text in the action sheet (or any dialog) shown last. */
    static void clickInLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View item = findByText(dialog.getWindow().getDecorView(), text);
        if (item == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        item.performClick();
    }

    static View findByText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findByText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A w x h PNG file, as a gallery or camera would leave it. */
    static File picture(int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                img.setRGB(x, y, x < w / 2 ? 0x3366cc : 0xcc6633);
            }
        }
        File f = new File(context().getCacheDir(), "picture-" + System.nanoTime() + ".png");
        ImageIO.write(img, "png", f);
        return f;
    }
}
