/*
 * Shows the end-of-broadcast summary for a room, taking the room, host, scene id and leave flag
 * from the intent extras. onCreate sends the scene request, and the two-argument operation fills
 * in the peak viewer count and the formatted duration. The same operation also handles the
 * next-room response, which opens another room and closes this screen. The three-argument
 * operation handles the follow response and flips the host's follow state. Each request is keyed
 * by a view id, and that id is how each response is routed to its switch case.
 */
package com.valrador.meidou.av;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.google.gson.Gson;
import com.valrador.meidou.R;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.meidou.domain.LiveRoomApi.PerformerBean;
import com.valrador.meidou.domain.LiveRoomApi.RoomBean;
import com.valrador.meidou.domain.Room;
import com.valrador.meidou.domain.RoomInfoApi;
import com.valrador.meidou.domain.SceneInfoApi;
import com.valrador.meidou.utils.RoomJumper;
import com.valrador.meidou.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request is tagged with a view id (viewercount, open_another_room, follow), and that id
 * comes back as operationId in operation, so ids and switch cases must stay matched.
 */
public class GameOverActivity extends BaseServerActivity implements OnClickListener {

	public static String TAG = "GameOverActivity";

	TextView mViewerCountTextView;
	TextView mVideoDurationTextView;
	RoomBean mRoom;
	PerformerBean mHost;
	public static final int SHOW_LIVE_INFO = 1;
	public static final int ERROR_INTERNET = 0;
	private boolean hostleave = false;

	private Gson mGson;
	private int mScenceId;
	int viewercount = 0;
	private int roomNum;
	Context ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.av_game_over_activity);

		ctx = this;

		mViewerCountTextView = (TextView) findViewById(R.id.viewercount);
		mVideoDurationTextView = (TextView) findViewById(R.id.video_duration);
		TextView title = (TextView) findViewById(R.id.title);

		// getExtras() must be non-null and carry "Room" and "Host"; mRoom and mHost are
		// dereferenced right after and in every request builder.
		mRoom = getIntent().getExtras().getParcelable("Room");
		mHost = getIntent().getExtras().getParcelable("Host");
		mScenceId = getIntent().getExtras().getInt("sceneId");

		roomNum = mRoom.getRoomId();

		hostleave = getIntent().getExtras().getBoolean("leave_mode");

		// Only swaps the title text; without the flag the layout's own title stays.
		if (hostleave == true) {
			title.setText("直播结束");
		}
		((Button) findViewById(R.id.return_main)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MeidouApp app = (MeidouApp) getApplication();
				if (app != null) {

					finish();
				}

			}
		});

		findViewById(R.id.open_another_room).setOnClickListener(this);
		findViewById(R.id.follow).setOnClickListener(this);

		// The scene request is sent before mGson is assigned below, and the parsing in operation
		// needs mGson to be non-null when the response arrives.
		retrieveSceneDetail();

		mGson = new Gson();

	}

	@Override
	public void operation(int operationId, String response) {

		switch (operationId) {
		case R.id.viewercount:
			try {

				JSONObject jo = new JSONObject(response);

				// A nonzero rtn leaves both text views at their layout defaults.
				if (jo.getInt("rtn") == 0) {

					JSONObject jdata = jo.getJSONObject("data");

					SceneInfoApi scenedata = mGson.fromJson(jdata.toString(),
							SceneInfoApi.class);
					mViewerCountTextView.setText(scenedata.getMembersMax() + "");

					// Duration arrives in milliseconds; for example 3725000 ms gives 3725 s, which
					// splits into 1 h, 125 s left, so 2 min and 5 s, shown as "1:02:05".
					int durationsec = scenedata.getDuration().intValue()/1000;
					int hour = durationsec / 3600;
					int min = (durationsec % 3600) / 60;
					int sec = (durationsec % 3600) % 60;

					// Minutes and seconds are zero-padded to two digits, but hours are not padded.
					String por = String
							.format("%d:%02d:%02d", hour, min, sec);

					mVideoDurationTextView.setText(por);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		case R.id.open_another_room:

			try {
				JSONObject jo = new JSONObject(response);
				if (jo.getInt("rtn") == 0) {

					String data = jo.getString("data");
					// A data string shorter than three characters, such as "{}" (two characters),
					// is treated as no other room; the toast shows and the screen stays open.
					if (data.length() < 3) {
						ToastUtil.show(this, "没有其他主播！");
						return;
					}
					RoomInfoApi roomdata = mGson.fromJson(data, RoomInfoApi.class);
					Room r = roomdata.getRoom();
					// Opens the next room by its id and type, then finishes so the summary screen
					// is not left behind it.
					RoomJumper.jumpToRoomByNumber(mContext, r.getRoomId(),
							r.getRoomType());
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	private void retrieveSceneDetail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sceneId", mScenceId + "");
		params.put("performerId", mHost.getUserId() + "");
		request(R.id.viewercount, "https://api.example/api/v1/pub/scene", params,
				Method.GET, null, false);

	}

	private void nextRoom() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("roomId", mRoom.getRoomId() + "");
		// The current room id and direct=-1 go to the next-room endpoint.
		params.put("direct", "-1");

		request(R.id.open_another_room, "https://api.example/api/v1//pub/room/next", params,
				Method.GET, null, false);

	}

	private void follow() {

		HashMap<String, String> params = new HashMap<String, String>();

		request(R.id.follow,
				("https://api.example/api/v1/user/users/follows" + "?userId=" + mHost.getUserId()),
				params, Method.POST, null, false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.open_another_room:
			nextRoom();
			break;
		case R.id.follow:
			// A request is only sent when the host is not yet followed; otherwise a toast says the
			// host is already followed.
			if (mHost.isIsFollowing()) {
				ToastUtil.show(this, "你已经关注了该主播!");
			} else {
				follow();
			}

		}
	}

	@Override
	public void operation(int operationId, String response, Object tag) {
		super.operation(operationId, response, tag);
		// The base class handles the response first, and a null response stops here with no toast.
		if (response == null)
			return;
		switch (operationId) {
		case R.id.follow:
			JSONObject joFollow;
			try {
				joFollow = new JSONObject(response);
				if (joFollow.getInt("rtn") == 0) {
					// The toast text is picked from the state before the toggle below, so an
					// unfollowed host gets the success message and then becomes followed.
					if (mHost.isIsFollowing()) {
						Toast.makeText(this, "已取消关注！", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(this, "关注成功！", Toast.LENGTH_SHORT).show();
					}
					mHost.setIsFollowing(!mHost.isIsFollowing());
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
				// A parse failure leaves mHost's follow state unchanged and picks a failure
				// message from that state.
				if (mHost.isIsFollowing()) {
					Toast.makeText(this, "取消关注失败！", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(this, "关注失败！", Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case ERROR_INTERNET:
				Toast.makeText(ctx, "网络链接错误", Toast.LENGTH_SHORT).show();
				break;

			case SHOW_LIVE_INFO:

				mVideoDurationTextView.setText("00：00：00");
				mViewerCountTextView.setText("" + viewercount);
				break;
			default:
				break;
			}
			return false;
		}
	});

}
