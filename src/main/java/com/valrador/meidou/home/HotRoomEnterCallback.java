/*
 * Handles the server reply to a room-entry check by parsing it as JSON and reading rtn. An rtn of
 * 0 shows a toast saying the user is broadcasting and blocks entry; any other value opens the held
 * room for the held user. A reply that is not JSON, or has no rtn, is only printed.
 */
package com.valrador.meidou.home;

import com.valrador.meidou.domain.Room;
import com.valrador.meidou.domain.User;
import com.valrador.meidou.utils.ResultCallback;
import com.valrador.meidou.utils.RoomJumper;
import com.valrador.meidou.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class HotRoomEnterCallback implements ResultCallback {
	final Room room;
	final User user;
	final HotAdapter adapter;

	HotRoomEnterCallback(HotAdapter adapter, Room room, User user) {
		this.adapter = adapter;
		this.room = room;
		this.user = user;
	}

	@Override
	public void onResult(int requestCode, String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			int rtn = jsonObject.getInt("rtn");
			if (rtn == 0) {
				ToastUtil.show(adapter.context, "用户正在直播，不能进入任何房间");
			} else {
				RoomJumper.jumpToRoom(adapter.context, room, user);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
