package com.valrador.paysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.unionpay.a_2;
import com.valrador.backend.BackendServer;
import com.valrador.backend.State;
import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared setup of the pay SDK tests: the backend stand-in (TestBackend, meidou.server), a
 * caller activity with PayConnect.getInstance(caller, handler), the result codes the SDK sends
 * to that handler, and the billing stand-ins back to unpaid afterwards.
 */
public class PaySdkRule extends ExternalResource {
	public BackendServer server;
	public Activity caller;
	/** {what, obj} of every message the SDK sent to the caller's handler. */
	public final List<Object[]> results = new ArrayList<Object[]>();
	public final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			results.add(new Object[] { msg.what, msg.obj });
		}
	};

	@Override
	protected void before() {
		server = TestBackend.server();
		caller = Robolectric.buildActivity(Activity.class).setup().get();
		PayConnect.getInstance(caller, handler);
	}

	@Override
	protected void after() {
		PayConnect.close();
		PayTask.setPaid(false);
		IpaynowPlugin.setPaid(false);
		a_2.setPaid(false);
	}

	public State state() {
		return server.state();
	}

	/** Results already returned by awaitResult. */
	private int consumed;

	/** Waits for the next result code the SDK sends to the caller's handler (or takes one that came
	 * already) and returns {what, obj}. */
	public Object[] awaitResult() {
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return results.size() > consumed;
			}
		});
		consumed = results.size();
		return results.get(consumed - 1);
	}

	/** The text of the latest toast: the SDK's own toast layout or a plain one. */
	/** Whether the SDK last put the ipaynow plugin into its test environment. */
	public static boolean ipaynowTestEnv() throws Exception {
		java.lang.reflect.Field testEnv = IpaynowPlugin.class.getDeclaredField("testEnv");
		testEnv.setAccessible(true);
		return testEnv.getBoolean(null);
	}

	public static String toast() {
		if (ShadowToast.getLatestToast() == null) {
			return null;
		}
		View v = ShadowToast.getLatestToast().getView();
		TextView tv = v == null ? null : (TextView) v.findViewById(R.id.superdpay_toast_tv);
		return tv != null ? tv.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a shown dialog other than {@code previous} and returns it. */
	public Dialog awaitDialog(final Dialog previous) {
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d != previous && d.isShowing() && d.findViewById(R.id.bt_dialog_confirm) != null;
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/** Waits until the activity started another one for a result and returns its intent (Robolectric
	 * lists plain starts there too, with request code -1: those don't count). */
	public Intent awaitStartedForResult(final Activity from) {
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivityForResult() != null && shadowOf(from).peekNextStartedActivityForResult().requestCode >= 0;
			}
		});
		return shadowOf(from).getNextStartedActivityForResult().intent;
	}

	/** Waits until the activity started another one and returns its intent. */
	public Intent awaitStarted(final Activity from) {
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(from).getNextStartedActivity();
	}

	/** The text of a TextView in a view tree or a screen. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}
}
