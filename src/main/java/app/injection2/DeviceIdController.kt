package app.injection2

import android.content.Context
import java.util.UUID
import preferences.PreferencesStore

/** The id of this installation: made once, then kept. */
class DeviceIdController(context: Context) : PreferencesStore(context, "device") {
    fun getDeviceId(): String =
        prefs.getString(KEY, null) ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY, it).apply() }

    private companion object {
        const val KEY = "device_id"
    }
}
