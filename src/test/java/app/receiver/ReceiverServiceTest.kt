/*
 * Checks that the ReceiverService client reaches a bound binder. Robolectric's shadow application
 * hands a local Binder to bindService for a named component, the connection wraps it with
 * Stub.asInterface, and deliver() must marshal a Bundle across and return the binder's reply.
 */
package app.receiver

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import androidx.core.os.bundleOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReceiverServiceTest {
    @Test
    fun theClientDeliversABundleToTheBoundReceiver() {
        var delivered: Bundle? = null
        val receiver = object : Binder() {
            // Ignores the transaction code. It checks the interface descriptor, reads a marker of
            // 1 followed by the Bundle (any other marker means null), and replies with no
            // exception and the result 7.
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface("com.facebook.ppml.receiver.IReceiverService")
                delivered = if (data.readInt() == 1) Bundle.CREATOR.createFromParcel(data) else null
                reply!!.writeNoException()
                reply.writeInt(7)
                return true
            }
        }
        val app = RuntimeEnvironment.getApplication()
        val component = ComponentName(app, "Receiver")
        // Any bind to this component is given the receiver binder.
        shadowOf(app).setComponentNameAndServiceForBindService(component, receiver)
        var client: ReceiverService? = null
        app.bindService(Intent().setComponent(component), object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                // The receiver has no attached local interface, so asInterface returns a proxy and
                // deliver() goes through Parcels into onTransact.
                client = ReceiverService.Stub.asInterface(service)
            }

            override fun onServiceDisconnected(name: ComponentName) {}
        }, Context.BIND_AUTO_CREATE)
        // Runs the queued connection callback, so client is set before it is used.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(7, client!!.deliver(bundleOf("event" to "purchase")))
        assertEquals("purchase", delivered!!.getString("event"))
    }
}
