package d.a.e;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public final class g implements Parcelable {
    public static final Parcelable.Creator<g> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new g(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return new g[size];
        }
    };
    public final IntentSender e;
    public final Intent f;
    public final int g;
    public final int h;

    public g(IntentSender intentSender, Intent fillInIntent, int flagsMask, int flagsValues) {
        this.e = intentSender;
        this.f = fillInIntent;
        this.g = flagsMask;
        this.h = flagsValues;
    }

    /**
     * Reads in the same order writeToParcel writes: e, f, g, h. Changing one order without the
     * other corrupts the read.
     */
    public g(Parcel parcel) {
        e = (IntentSender) parcel.readParcelable(IntentSender.class.getClassLoader());
        f = (Intent) parcel.readParcelable(Intent.class.getClassLoader());
        g = parcel.readInt();
        h = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(e, flags);
        parcel.writeParcelable(f, flags);
        parcel.writeInt(g);
        parcel.writeInt(h);
    }
}
