/*
 * Recreates a RemoteMessage from a safe-parcel encoding. It reads the object header, walks the
 * fields up to the end position, and keeps only the bundle field.
 */
package parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.messaging.RemoteMessage;

public final class BundleCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the parcel position just past this object's fields. The loop stops there so that
        // data following the object is not consumed.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // only field 2 (the bundle) is read, everything else is skipped
            if (SafeParcelReader.getFieldId(header) != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
                continue;
            }
            // If field 2 appears more than once, the last one wins. If it never appears, the
            // message is built with a null bundle.
            bundle = SafeParcelReader.createBundle(parcel, header);
        }
        // Checks that reading stopped exactly at end, so a field that ran past the object's bounds
        // is reported rather than ignored.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new RemoteMessage(bundle);
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed as RemoteMessage so that typed-array reads get the right component type.
        return new RemoteMessage[size];
    }
}
