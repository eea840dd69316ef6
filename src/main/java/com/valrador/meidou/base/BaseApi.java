/*
 * Parcelable carrier of a success flag, an error type and an error message. writeToParcel writes a
 * byte and then two strings, and the Parcel constructor must read them back in exactly that order.
 * CREATOR always builds a plain BaseApi, so a subclass with extra fields needs its own CREATOR.
 */
package com.valrador.meidou.base;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseApi implements Parcelable {

    private boolean success;
    private String errorType;
    private String errorMsg;


    public BaseApi(){
        super();
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**协议与实现分离*/
    public static final Parcelable.Creator<BaseApi> CREATOR = new Parcelable.Creator<BaseApi>() {

        @Override
        public BaseApi[] newArray(int size) {
            return new BaseApi[size];
        }

        //外部定义一个对象的静态方法，传递一个序列化之后的对象
        @Override
        public BaseApi createFromParcel(Parcel source) {
            return new BaseApi(source);
        }

    };
    @Override
    public int describeContents() {
        return 0;
    }

    /**实现本身的序列化*/
    protected BaseApi(Parcel in) {
        // The boolean travels as one byte, written as 1 or 0, and any non-zero byte reads back as
        // true.
        this.success = in.readByte() != 0;
        this.errorType = in.readString();
        this.errorMsg = in.readString();
    }


    //进行序列化 请注意 写东西的顺序和读东西的顺序是一样的。
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(success ? (byte) 1 : (byte) 0);
        dest.writeString(this.errorType);
        dest.writeString(this.errorMsg);
    }

}
