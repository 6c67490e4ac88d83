/*
 * Binder proxy for the certificate-data interface named in the constructor: each call sends an
 * argument-free request under its own transaction code, reads one value from the reply and
 * recycles it.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CertDataProxy extends BaseBinderProxy implements CertDataApi {
    public CertDataProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.ICertData");
    }

    @Override
    public final int getCertType() throws RemoteException {
        Parcel reply = transactAndRead(2, obtainRequestParcel());
        int certType = reply.readInt();
        reply.recycle();
        return certType;
    }

    @Override
    public final RemoteObject getCertificate() throws RemoteException {
        Parcel reply = transactAndRead(1, obtainRequestParcel());
        // The reply holds a binder, which asInterface wraps as a RemoteObject for the caller.
        RemoteObject certificate = RemoteObject.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return certificate;
    }
}
