/*
 * Parcelable summary of an app: its package name, label and whether it has been launched.
 */
package com.mellador.gamebox.mvp.model.entity.va;

import android.os.Parcel;
import android.os.Parcelable;

public class AppInfoLite implements Parcelable {
    public String packageName;
    public String label;
    public boolean launched;

    public AppInfoLite(String packageName, String label, boolean launched) {
        this.packageName = packageName;
        this.label = label;
        this.launched = launched;
    }

    /**
     * Reads fields in the order writeToParcel writes them; changing one order without the other
     * mixes up the values.
     */
    protected AppInfoLite(Parcel in) {
        packageName = in.readString();
        label = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        launched = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(label);
        dest.writeByte((byte) (launched ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppInfoLite> CREATOR = new Creator<AppInfoLite>() {
        @Override
        public AppInfoLite createFromParcel(Parcel in) {
            return new AppInfoLite(in);
        }

        @Override
        public AppInfoLite[] newArray(int size) {
            return new AppInfoLite[size];
        }
    };
}
