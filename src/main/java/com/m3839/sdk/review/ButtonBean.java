/*
 * Parcelable holder for a close-button setting, a visibility flag and a func string, as filled
 * from JSON by ReviewInfo.parseCloseButton.
 */
package com.m3839.sdk.review;

import android.os.Parcel;
import android.os.Parcelable;

public class ButtonBean implements Parcelable {
    public boolean show;
    public String func;

    public ButtonBean(boolean show, String func) {
        this.show = show;
        this.func = func;
    }

    public static final Creator<ButtonBean> CREATOR = new Creator() {
        public ButtonBean createFromParcel(Parcel in) {
            return new ButtonBean(in);
        }

        public ButtonBean[] newArray(int size) {
            return new ButtonBean[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as one byte, 1 or 0; the Parcel constructor must read the fields
        // back in this same order.
        dest.writeByte((byte) (this.show ? 1 : 0));
        dest.writeString(this.func);
    }

    public ButtonBean(Parcel in) {
        this.show = in.readByte() != 0;
        this.func = in.readString();
    }

}
