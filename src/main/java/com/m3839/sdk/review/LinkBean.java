/*
 * Parcelable holder for a popup link: display name, url and target. ReviewInfo.parseLink builds it
 * and sets url and target to empty strings when the JSON has no url_info.
 */
package com.m3839.sdk.review;

import android.os.Parcel;
import android.os.Parcelable;

public class LinkBean implements Parcelable {
    public String name;
    public String url;
    public String target;

    public static final Creator<LinkBean> CREATOR = new Creator() {
        public LinkBean createFromParcel(Parcel in) {
            return new LinkBean(in);
        }

        public LinkBean[] newArray(int size) {
            return new LinkBean[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Three strings in the order name, url, target; the Parcel constructor reads them back in
        // that same order.
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeString(this.target);
    }

    @Override
    public String toString() {
        // Single-quotes each field so that empty values stay visible in logs.
        return "LinkBean{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", target='" + target + '\'' +
                '}';
    }

    public LinkBean(String name, String url, String target) {
        this.name = name;
        this.url = url;
        this.target = target;
    }

    public LinkBean(Parcel in) {
        this.name = in.readString();
        this.url = in.readString();
        this.target = in.readString();
    }
}
