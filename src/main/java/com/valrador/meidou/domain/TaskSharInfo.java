/*
 * Holds free-gift task counters and a checked flag for one user, and moves them between Android
 * components as a Parcelable. The only constructor reads a Parcel and is protected, so apart from
 * subclasses, instances come from CREATOR and are then adjusted through the setters. writeToParcel
 * and that constructor must list the fields in the same order.
 */
package com.valrador.meidou.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskSharInfo implements Parcelable {

    private int addGiftFree;
    private boolean checked;
    private int giftFree;
    private int giftFreeTotal;
    private int userId;


    /**
     * The read order is userId, addGiftFree, giftFree, giftFreeTotal, checked, which differs from
     * the declaration order above. The boolean travels as one byte, and any nonzero byte reads
     * back as true.
     */
    protected TaskSharInfo(Parcel in) {
        userId = in.readInt();
        addGiftFree = in.readInt();
        giftFree = in.readInt();
        giftFreeTotal = in.readInt();
        checked = in.readByte() != 0;
    }

    public static final Creator<TaskSharInfo> CREATOR = new Creator<TaskSharInfo>() {
        @Override
        public TaskSharInfo createFromParcel(Parcel in) {
            return new TaskSharInfo(in);
        }

        @Override
        public TaskSharInfo[] newArray(int size) {
            return new TaskSharInfo[size];
        }
    };

    public int getAddGiftFree() {
        return addGiftFree;
    }


    public int getGiftFree() {
        return giftFree;
    }

    public int getGiftFreeTotal() {
        return giftFreeTotal;
    }



    public int getUserId() {
        return userId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setAddGiftFree(int addGiftFree) {
        this.addGiftFree = addGiftFree;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setGiftFree(int giftFree) {
        this.giftFree = giftFree;
    }

    public void setGiftFreeTotal(int giftFreeTotal) {
        this.giftFreeTotal = giftFreeTotal;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(userId);
        parcel.writeInt(addGiftFree);
        parcel.writeInt(giftFree);
        parcel.writeInt(giftFreeTotal);
        // Writes checked as 1 or 0, which matches the readByte() != 0 test in the constructor.
        parcel.writeByte((byte) (checked ? 1 : 0));
    }
}
