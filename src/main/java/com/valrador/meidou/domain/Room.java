package com.valrador.meidou.domain;

import android.os.Parcel;

import java.util.List;

/**
 * A performer's room as the performer lists send it: the base fields, the audience, the tags and
 * the VR stream of a VR room (type 2). It travels between screens as a BaseRoom parcel, with the
 * audience count.
 */
public class Room extends BaseRoom {
    public static final Creator<Room> CREATOR = new Creator<Room>() {
        @Override
        public Room createFromParcel(Parcel source) {
            return new Room(source);
        }

        @Override
        public Room[] newArray(int size) {
            return new Room[size];
        }
    };

    private int currentMembers;
    private List<Tag> tags;
    private Vr vr;

    public Room() {
    }

    protected Room(Parcel in) {
        super(in);
        currentMembers = in.readInt();
        vr = new Vr();
        vr.url = in.readString();
    }

    public int getCurrentMembers() {
        return currentMembers;
    }

    public void setCurrentMembers(int currentMembers) {
        this.currentMembers = currentMembers;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public Vr getVr() {
        return vr;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(currentMembers);
        dest.writeString(vr == null ? null : vr.url);
    }

    public static class Vr {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
