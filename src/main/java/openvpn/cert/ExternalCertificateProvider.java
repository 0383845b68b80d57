/*
 * Binder IPC interface for two certificate calls, each keyed by an alias and returning a byte
 * array. Stub.asInterface gives a direct reference when the binder lives in this process and
 * otherwise wraps it in a Proxy. Proxy writes the interface token and arguments into a Parcel and
 * sends transaction code 1 for signData and 2 for getCertificate. It then rethrows any remote
 * exception and reads the byte-array reply. If transact reports it was not handled and a static
 * default implementation is set, the call is forwarded to that implementation.
 */
package openvpn.cert;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ExternalCertificateProvider extends IInterface {
    // Запрашивает у провайдера данные сертификата по псевдониму.
    // @return ответ провайдера в байтовом формате
    byte[] getCertificate(String alias) throws RemoteException;

    // Передаёт провайдеру псевдоним сертификата и данные.
    // @param alias псевдоним сертификата
    // @param data данные для провайдера
    byte[] signData(String alias, byte[] data) throws RemoteException;

    abstract class Stub extends Binder implements ExternalCertificateProvider {
        // Возвращает локальную реализацию или удалённый прокси для IBinder
        public static ExternalCertificateProvider asInterface(IBinder binder) {
            // quick fail
            if (binder == null) {
                return null;
            }
            // Returns non-null only for a local object registered under this descriptor. The call
            // then goes straight to it without parceling.
            IInterface iInterface = binder.queryLocalInterface("de.blinkt.openvpn.api.ExternalCertificateProvider");
            if (iInterface != null && iInterface instanceof ExternalCertificateProvider) {
                return (ExternalCertificateProvider) iInterface;
            }
            return new Proxy(binder);
        }

        public static ExternalCertificateProvider getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static class Proxy implements ExternalCertificateProvider {
            /**
             * Static and shared by every Proxy. It stays null until assigned, and while null the
             * reply parcel is always read.
             */
            public static ExternalCertificateProvider sDefaultImpl;
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public byte[] signData(String alias, byte[] data) throws RemoteException {
                // Both parcels come from the platform pool and are recycled in finally, on return
                // as well as on exception.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must equal the descriptor the receiving side checks before reading
                    // the alias and data.
                    _data.writeInterfaceToken("de.blinkt.openvpn.api.ExternalCertificateProvider");
                    _data.writeString(alias);
                    _data.writeByteArray(data);
                    // Code 1 selects signData. When transact returns false and a default
                    // implementation exists, the call goes to it; otherwise readException rethrows
                    // a remote failure before the array is read.
                    if (this.remote.transact(1, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.createByteArray();
                    }
                    return Stub.getDefaultImpl().signData(alias, data);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] getCertificate(String alias) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("de.blinkt.openvpn.api.ExternalCertificateProvider");
                    _data.writeString(alias);
                    // Code 2 selects getCertificate, with the same fallback and exception handling
                    // as signData but only the alias in the request.
                    if (this.remote.transact(2, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.createByteArray();
                    }
                    return Stub.getDefaultImpl().getCertificate(alias);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
