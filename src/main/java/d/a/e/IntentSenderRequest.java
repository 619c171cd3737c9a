/*
 * Carries an IntentSender, a fill-in Intent and two flag ints through a Parcel, so the request can
 * travel in a Bundle or between components. The Parcel constructor and writeToParcel are a matched
 * pair, and CREATOR calls that constructor when Android rebuilds the object.
 */
package d.a.e;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public final class IntentSenderRequest implements Parcelable {
    /**
     * Android finds CREATOR by name when unparcelling. Because it is raw-typed, createFromParcel
     * and newArray are declared to return Object.
     */
    public static final Parcelable.Creator<IntentSenderRequest> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new IntentSenderRequest(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            // Returns an array of nulls of the requested length for the caller to fill.
            return new IntentSenderRequest[size];
        }
    };
    public final IntentSender mIntentSender;
    public final Intent mFillInIntent;
    /**
     * Both flag ints are stored and parcelled exactly as given, with no check of their bits.
     */
    public final int mFlagsMask;
    public final int mFlagsValues;

    public IntentSenderRequest(IntentSender intentSender, Intent fillInIntent, int flagsMask, int flagsValues) {
        this.mIntentSender = intentSender;
        this.mFillInIntent = fillInIntent;
        this.mFlagsMask = flagsMask;
        this.mFlagsValues = flagsValues;
    }

    /**
     * Reads in the same order writeToParcel writes: mIntentSender, mFillInIntent,
     * mFlagsMask, mFlagsValues. Changing one order without the
     * other corrupts the read.
     */
    public IntentSenderRequest(Parcel parcel) {
        mIntentSender = (IntentSender) parcel.readParcelable(IntentSender.class.getClassLoader());
        mFillInIntent = (Intent) parcel.readParcelable(Intent.class.getClassLoader());
        mFlagsMask = parcel.readInt();
        mFlagsValues = parcel.readInt();
    }

    @Override
    public int describeContents() {
        // 0 declares that no special contents, such as file descriptors, are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // flags is passed on unchanged to both nested parcelables.
        parcel.writeParcelable(mIntentSender, flags);
        parcel.writeParcelable(mFillInIntent, flags);
        parcel.writeInt(mFlagsMask);
        parcel.writeInt(mFlagsValues);
    }
}
