package app.whatsnew.prefs

import android.content.Context
import preferences.PreferencesStore

/** The app version and the what's-new version last seen; nothing stored means the app runs for the first time. */
class WhatsNewPrefs(context: Context) : PreferencesStore(context, "whats_new") {
    var lastSeenAppVersion by OptionalLongPreference("last_seen_app_version")

    var lastSeenConfigVersion by OptionalLongPreference("last_seen_config_version")
}
