/*
 * Rebuilds a LabelValue from a safe-parcel. The header check gives the end position, and fields
 * are read until then: field 2 becomes the label, field 3 the value, and other fields are skipped.
 * ensureAtEnd then confirms the parcel ends where the header said.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wallet.wobs.LabelValue;

public final class LabelValueCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // A field missing from the parcel leaves its value null.
        String label = null;
        String value = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2: {
                    label = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case 3: {
                    value = SafeParcelReader.createString(parcel, header);
                    break;
                }
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                }
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LabelValue(label, value);
    }

    @Override
    public final Object[] newArray(int n) {
        return new LabelValue[n];
    }
}
