// Stand-in for RongCloud's io.rong.common.ParcelUtils (not served).
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {
    public static int readIntFromParcel(Parcel in) {
        return in.readInt();
    }

    public static void writeToParcel(Parcel out, Integer i) {
        out.writeInt(i);
    }
}
