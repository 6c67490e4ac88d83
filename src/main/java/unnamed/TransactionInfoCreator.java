/*
 * Rebuilds a TransactionInfo from a parcel by reading tagged fields until the end position that M
 * returns.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wallet.TransactionInfo;

public final class TransactionInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.M(parcel);
        int i = 0;
        String string2 = null;
        String string3 = null;
        // Id 1 is read as an int by F, ids 2 and 3 as strings by p, and any other id goes to L
        // with its header; missing fields stay 0 or null, and a repeated id keeps its last value.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.D(parcel);
            int fieldId = SafeParcelReader.v(header);
            if (fieldId == 1) {
                i = SafeParcelReader.F(parcel, header);
            } else if (fieldId == 2) {
                string2 = SafeParcelReader.p(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.L(parcel, header);
            } else {
                string3 = SafeParcelReader.p(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, end);
        return new TransactionInfo(i, string2, string3);
    }

    @Override
    public final Object[] newArray(int i) {
        return new TransactionInfo[i];
    }
}
