/*
 * Rebuilds BaseRoom objects from a Parcel through BaseRoom's protected constructor, which is
 * reachable here because both classes share a package. It also allocates BaseRoom arrays on
 * request.
 */
package com.valrador.meidou.domain;

import android.os.Parcel;
import android.os.Parcelable;

final class BaseRoomCreator implements Parcelable.Creator<BaseRoom> {
    @Override
    public BaseRoom createFromParcel(Parcel source) {
        BaseRoom room = new BaseRoom(source);
        return room;
    }

    @Override
    public BaseRoom[] newArray(int size) {
        return new BaseRoom[size];
    }
}
