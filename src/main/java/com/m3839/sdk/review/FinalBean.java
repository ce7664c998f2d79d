/*
 * Parcelable holder for the end-of-popup setting: a time value, a func string, and a url with its
 * target. ReviewInfo.parseFinal builds it and leaves url and target empty when the JSON gives
 * none.
 */
package com.m3839.sdk.review;

import android.os.Parcel;
import android.os.Parcelable;

public class FinalBean implements Parcelable {
    public int time;
    public String func;
    public String url;
    public String target;

    public FinalBean(int time, String func, String url, String target) {
        this.time = time;
        this.func = func;
        this.url = url;
        this.target = target;
    }

    @Override
    public String toString() {
        // Readable form for debug output; string fields appear in single quotes, so an empty url
        // prints as url=''.
        return "FinalBean{" +
                "time=" + time +
                ", func='" + func + '\'' +
                ", url='" + url + '\'' +
                ", target='" + target + '\'' +
                '}';
    }

    public static final Creator<FinalBean> CREATOR = new Creator() {
        public FinalBean createFromParcel(Parcel in) {
            return new FinalBean(in);
        }

        public FinalBean[] newArray(int size) {
            return new FinalBean[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The write order time, func, url, target must match the read order in the Parcel
        // constructor.
        dest.writeInt(this.time);
        dest.writeString(this.func);
        dest.writeString(this.url);
        dest.writeString(this.target);
    }

    public FinalBean(Parcel in) {
        this.time = in.readInt();
        this.func = in.readString();
        this.url = in.readString();
        this.target = in.readString();
    }
}
