/*
 * Defines a one-method binder interface that hands a Bundle to another process and gets an int
 * back. Stub.asInterface turns an IBinder into a ReceiverService, returning the local object when
 * the binder lives in this process and otherwise wrapping it in Proxy. Proxy writes the interface
 * token and the bundle into a Parcel, sends transaction code FIRST_CALL_TRANSACTION and reads the
 * reply.
 */
package app.receiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ReceiverService extends IInterface {

    int deliver(Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements ReceiverService {
        /**
         * Null in gives null out. The descriptor used for the local lookup must match the token
         * Proxy writes.
         */
        public static ReceiverService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface("com.facebook.ppml.receiver.IReceiverService");
            if (localInterface == null || !(localInterface instanceof ReceiverService)) {
                return new Proxy(obj);
            }
            return (ReceiverService) localInterface;
        }
        public static ReceiverService getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        private static class Proxy implements ReceiverService {
            public static ReceiverService defaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int deliver(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.facebook.ppml.receiver.IReceiverService");
                    // A leading 1 or 0 tells the reader whether a bundle follows, so a null bundle
                    // still produces a well-formed message.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Falls back to the default implementation when the remote side does not handle the call.
                    if (!this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().deliver(bundle);
                    }
                    // readException rethrows any exception the remote side wrote into the reply
                    // before the int result is read, so the read order must match the writer.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Both parcels are recycled on every path, including when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
