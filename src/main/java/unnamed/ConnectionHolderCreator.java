/*
 * Rebuilds a zav from a parcel by reading tagged fields until the end position that M returns,
 * then builds it from whatever fields were found.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zav;

public final class ConnectionHolderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.M(parcel);
        IBinder iBinder = null;
        ConnectionResult connectionResult = null;
        int i = 0;
        boolean fourthFlag = false;
        boolean fifthFlag = false;
        // Each pass reads a header with D and picks the field by the id v takes from it; ids 1 to
        // 5 fill the locals and any other id goes to L with its header. Fields may come in any
        // order, a repeated id keeps its last value, and an absent one keeps its default of 0,
        // null or false.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.D(parcel);
            int fieldId = SafeParcelReader.v(header);
            if (fieldId == 1) {
                i = SafeParcelReader.F(parcel, header);
            } else if (fieldId == 2) {
                iBinder = SafeParcelReader.E(parcel, header);
            } else if (fieldId == 3) {
                connectionResult = SafeParcelReader.o(parcel, header, ConnectionResult.CREATOR);
            } else if (fieldId == 4) {
                fourthFlag = SafeParcelReader.w(parcel, header);
            } else if (fieldId != 5) {
                SafeParcelReader.L(parcel, header);
            } else {
                fifthFlag = SafeParcelReader.w(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, end);
        return new zav(i, iBinder, connectionResult, fourthFlag, fifthFlag);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zav[i];
    }
}
