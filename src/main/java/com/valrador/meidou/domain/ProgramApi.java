/*
 * Holds one program record for passing between Android components: a host, a title, creation and
 * update times kept as plain strings, a layout, a column and a list of guests. writeToParcel
 * flattens the fields in a fixed sequence, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in that same sequence, so the two must change together. The host is
 * written as a nested Parcelable, and the guests are written as a list whose elements write
 * themselves. GuestsBean and HostBean carry the same seven fields in the same parcel layout. Both
 * nested types are separate Parcelable classes.
 */
package com.valrador.meidou.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProgramApi implements Parcelable {
    private HostBean host;
    private String title;
    private String createdAt;
    private String updatedAt;
    private String layout;
    private String column;
    private List<GuestsBean> guests;

    /**
     * Leaves every field null, including guests, whereas an instance rebuilt from a parcel always
     * gets a non-null guests list; code that reads guests from a freshly built instance must allow
     * for null.
     */
    public ProgramApi() {
    }

    public String getColumn() {
        return column;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns the stored list itself, so adding or removing guests through the result changes this
     * object.
     */
    public List<GuestsBean> getGuests() {
        return guests;
    }

    public HostBean getHost() {
        return host;
    }

    public String getLayout() {
        return layout;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setGuests(List<GuestsBean> guests) {
        this.guests = guests;
    }

    public void setHost(HostBean host) {
        this.host = host;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * The Android framework reads this public static field to rebuild instances; createFromParcel
     * hands the parcel to the protected constructor, and newArray only allocates an array whose
     * slots are all null.
     */
    public static final Creator<ProgramApi> CREATOR = new Creator<ProgramApi>() {
        @Override
        public ProgramApi createFromParcel(Parcel source) {
            return new ProgramApi(source);
        }

        @Override
        public ProgramApi[] newArray(int size) {
            return new ProgramApi[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeParcelable stores the host's class name ahead of its fields and writes a null
        // marker when host is null, so a missing host comes back as null; the flags argument i is
        // passed on unchanged.
        parcel.writeParcelable(this.host, i);
        parcel.writeString(this.title);
        parcel.writeString(this.createdAt);
        parcel.writeString(this.updatedAt);
        parcel.writeString(this.layout);
        parcel.writeString(this.column);
        // A null list is written as a count of -1, which readList treats as zero items, so a null
        // guests list comes back as an empty one.
        parcel.writeList(this.guests);
    }

    /**
     * Each read must match the write at the same position; reading title before host, for example,
     * would make every later field pick up the wrong bytes.
     */
    protected ProgramApi(Parcel in) {
        // The class loader lets the framework resolve the class name stored with the host and find
        // its CREATOR.
        this.host = in.readParcelable(HostBean.class.getClassLoader());
        this.title = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.layout = in.readString();
        this.column = in.readString();
        // readList appends into a list it is given rather than creating one, so an empty list has
        // to exist before the call.
        this.guests = new ArrayList<GuestsBean>();
        in.readList(this.guests, GuestsBean.class.getClassLoader());
    }

    /**
     * One guest of the program; its parcel layout is int userId, nickName, avatarUrl, one byte for
     * the performer flag, verifiedMode, level and then gender.
     */
    public static class GuestsBean implements Parcelable {
        private int userId;
        private String nickName;
        private String avatarUrl;
        private boolean isPerformer;
        private int verifiedMode;
        private int level;
        private String gender;

        public GuestsBean() {
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getGender() {
            return gender;
        }

        public int getLevel() {
            return level;
        }

        public String getNickName() {
            return nickName;
        }

        public int getUserId() {
            return userId;
        }

        public int getVerifiedMode() {
            return verifiedMode;
        }

        public boolean isIsPerformer() {
            return isPerformer;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setIsPerformer(boolean isPerformer) {
            this.isPerformer = isPerformer;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setVerifiedMode(int verifiedMode) {
            this.verifiedMode = verifiedMode;
        }

        public static final Creator<GuestsBean> CREATOR = new Creator<GuestsBean>() {
            @Override
            public GuestsBean createFromParcel(Parcel source) {
                return new GuestsBean(source);
            }

            @Override
            public GuestsBean[] newArray(int size) {
                return new GuestsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(this.userId);
            parcel.writeString(this.nickName);
            parcel.writeString(this.avatarUrl);
            // The boolean travels as a single byte, 1 for true and 0 for false.
            parcel.writeByte(this.isPerformer ? (byte) 1 : (byte) 0);
            parcel.writeInt(this.verifiedMode);
            parcel.writeInt(this.level);
            parcel.writeString(this.gender);
        }

        /**
         * Reads the seven values in the order writeToParcel wrote them; the ints and the byte have
         * fixed sizes, so one misplaced read shifts every value after it.
         */
        protected GuestsBean(Parcel in) {
            this.userId = in.readInt();
            this.nickName = in.readString();
            this.avatarUrl = in.readString();
            // Any non-zero byte counts as true, so only the byte 0 gives false.
            this.isPerformer = in.readByte() != 0;
            this.verifiedMode = in.readInt();
            this.level = in.readInt();
            this.gender = in.readString();
        }
    }

    /**
     * Same fields and byte layout as GuestsBean, but the class name stored by writeParcelable
     * differs, so a parcel written for one type will not be rebuilt as the other.
     */
    public static class HostBean implements Parcelable {
        private int userId;
        private String nickName;
        private String avatarUrl;
        private boolean isPerformer;
        private int verifiedMode;
        private int level;
        private String gender;

        public HostBean() {
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getGender() {
            return gender;
        }

        public int getLevel() {
            return level;
        }

        public String getNickName() {
            return nickName;
        }

        public int getUserId() {
            return userId;
        }

        public int getVerifiedMode() {
            return verifiedMode;
        }

        public boolean isIsPerformer() {
            return isPerformer;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setIsPerformer(boolean isPerformer) {
            this.isPerformer = isPerformer;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setVerifiedMode(int verifiedMode) {
            this.verifiedMode = verifiedMode;
        }

        /**
         * Parcelable.Creator is the same interface named as plain Creator in the two other classes
         * here.
         */
        public static final Parcelable.Creator<HostBean> CREATOR = new Parcelable.Creator<HostBean>() {
            @Override
            public HostBean createFromParcel(Parcel source) {
                return new HostBean(source);
            }

            @Override
            public HostBean[] newArray(int size) {
                return new HostBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(this.userId);
            parcel.writeString(this.nickName);
            parcel.writeString(this.avatarUrl);
            parcel.writeByte(this.isPerformer ? (byte) 1 : (byte) 0);
            parcel.writeInt(this.verifiedMode);
            parcel.writeInt(this.level);
            parcel.writeString(this.gender);
        }

        protected HostBean(Parcel in) {
            this.userId = in.readInt();
            this.nickName = in.readString();
            this.avatarUrl = in.readString();
            this.isPerformer = in.readByte() != 0;
            this.verifiedMode = in.readInt();
            this.level = in.readInt();
            this.gender = in.readString();
        }
    }
}
