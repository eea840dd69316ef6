/*
 * Parses a profile with a nested live room from JSON, writes it into a Parcel and reads it back
 * through CREATOR, checking the room fields and the field written after the room.
 */
package com.valrador.meidou.domain;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomInfoApiTest {

    /** A profile with a live room keeps the room, and the fields after it, through a parcel. */
    @Test
    public void aParcelledProfileKeepsItsRoom() {
        RoomInfoApi sent = new Gson().fromJson("{\"userId\":2001,\"room\":{\"roomId\":2001,\"title\":\"Luna live\"},\"weeklyGiftCount\":7}", RoomInfoApi.class);
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Rewinds to the start, since writing left the position at the end and reading from there
        // would find no data.
        parcel.setDataPosition(0);
        RoomInfoApi read = RoomInfoApi.CREATOR.createFromParcel(parcel);
        // Recycling is done only after createFromParcel has built the new object, so the checks
        // below read that object and not the parcel.
        parcel.recycle();
        assertEquals(2001, read.getRoom().getRoomId());
        assertEquals("Luna live", read.getRoom().getTitle());
        assertEquals(Integer.valueOf(7), read.getWeeklyGiftCount());
    }
}
