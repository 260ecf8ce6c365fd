package app.receiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ReceiverService extends IInterface {

    int deliver(Bundle bundle) throws RemoteException;

    /**
     * Binder stub: turns a raw IBinder into a ReceiverService, either the in-process object or a
     * proxy that marshals calls.
     */
    public static abstract class Stub extends Binder implements ReceiverService {
        public static ReceiverService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // The descriptor must be the same string that deliver() writes as the interface token,
            // or the two sides will not match.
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

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int deliver(Bundle entrys) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.facebook.ppml.receiver.IReceiverService");
                    if (entrys != null) {
                        parcel.writeInt(1);
                        entrys.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // Falls back to the default implementation when the remote side does not handle the call.
                    if (!this.remote.transact(1, parcel, parcel2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().deliver(entrys);
                    }
                    // Rethrows any exception reported by the remote side before the int result is
                    // read.
                    parcel2.readException();
                    return parcel2.readInt();
                } finally {
                    // Runs on every path, including the early fallback return and thrown
                    // exceptions, so both obtained parcels are always recycled.
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
