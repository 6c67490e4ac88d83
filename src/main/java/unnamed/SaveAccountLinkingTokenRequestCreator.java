/*
 * Rebuilds a SaveAccountLinkingTokenRequest from a parcel by reading tagged fields up to the end
 * position that M returns and passing them to the constructor in id order.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenRequest;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class SaveAccountLinkingTokenRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.M(parcel);
        PendingIntent pendingIntent = null;
        String string2 = null;
        String string3 = null;
        ArrayList<String> stringList = null;
        String string5 = null;
        int i = 0;
        // Field ids map as follows: 1 is the PendingIntent; 2, 3 and 5 are strings read by p; 4 is
        // a string list read by r; 6 is an int read by F. Any other id goes to L with its header.
        // Order in the parcel does not matter, a repeated id keeps its last value, and a missing
        // one stays null or 0.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.D(parcel);
            switch (SafeParcelReader.v(header)) {
                case 1:
                    pendingIntent = SafeParcelReader.o(parcel, header, PendingIntent.CREATOR);
                    break;
                case 2:
                    string2 = SafeParcelReader.p(parcel, header);
                    break;
                case 3:
                    string3 = SafeParcelReader.p(parcel, header);
                    break;
                case 4:
                    stringList = SafeParcelReader.r(parcel, header);
                    break;
                case 5:
                    string5 = SafeParcelReader.p(parcel, header);
                    break;
                case 6:
                    i = SafeParcelReader.F(parcel, header);
                    break;
                default:
                    SafeParcelReader.L(parcel, header);
                    break;
            }
        }
        SafeParcelReader.u(parcel, end);
        return new SaveAccountLinkingTokenRequest(pendingIntent, string2, string3, stringList, string5, i);
    }

    @Override
    public final Object[] newArray(int i) {
        // Sized array of null entries, as Parcelable.Creator requires.
        return new SaveAccountLinkingTokenRequest[i];
    }
}
