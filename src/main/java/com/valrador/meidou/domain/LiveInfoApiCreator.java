/*
 * Rebuilds LiveInfoApi objects from a Parcel through the protected constructor, which is reachable
 * because both classes share a package. It also allocates LiveInfoApi arrays of the requested
 * size.
 */
package com.valrador.meidou.domain;

import android.os.Parcel;
import android.os.Parcelable;

final class LiveInfoApiCreator implements Parcelable.Creator<LiveInfoApi> {
    @Override
    public LiveInfoApi createFromParcel(Parcel source) {
        LiveInfoApi liveInfoApi = new LiveInfoApi(source);
        return liveInfoApi;
    }

    @Override
    public LiveInfoApi[] newArray(int size) {
        return new LiveInfoApi[size];
    }
}
