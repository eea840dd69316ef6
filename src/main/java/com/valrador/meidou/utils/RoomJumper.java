/*
 * Opens the screen for a room according to its type. Types 0 and 1 start StartRoomActivity with
 * the room number in the "roomnum" extra. Type 2 is treated as a VR room and handed to
 * UnityActivity. Any other type does nothing.
 */
package com.valrador.meidou.utils;

import android.content.Context;
import android.content.Intent;

import com.valrador.meidou.av.StartRoomActivity;
import com.valrador.meidou.domain.Room;
import com.valrador.meidou.domain.User;
import com.valrador.meidou.unity.UnityActivity;

public class RoomJumper {

	public static void jumpToRoomByNumber(Context context, int roomNumber, int roomType) {
		switch (roomType) {
		case 0:
		case 1: {
			Intent itent3 = new Intent(context, StartRoomActivity.class);
			itent3.putExtra("roomnum", roomNumber);
			context.startActivity(itent3);
			break;
		}
		case 2: {
			ToastUtil.show(context, "跳转到VR房间");
			UnityActivity.showTbdToast(context, roomNumber);
			break;
		}
		}
	}
	
	/**
	 * Unlike jumpToRoomByNumber, this also passes the user as the "Host" extra. For type 2 it
	 * opens UnityActivity with the room's VR URL, so getVr() must return a value for such rooms.
	 */
	public static void jumpToRoom(Context context, Room room, User user) {
		if (room.getRoomType() == 0 || room.getRoomType() == 1) {
			Intent itent3 = new Intent(context, StartRoomActivity.class);
			itent3.putExtra("roomnum", room.getRoomId());
			itent3.putExtra("Host", user);
			context.startActivity(itent3);
		} else if (room.getRoomType() == 2) {
			ToastUtil.show(context, "跳转到VR房间");
			UnityActivity.open(context, room, user, room.getVr().getUrl());
		}
	}
}
