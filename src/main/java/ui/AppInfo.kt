/*
 * Reads the app's own version from the package manager.
 */
package ui

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/** The installed app's version, from the package manager. */
class AppInfo private constructor(val versionName: String, val versionCode: Long) {
    companion object {
        fun of(context: Context): AppInfo {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            // A null version name becomes an empty string.
            return AppInfo(info.versionName.orEmpty(), PackageInfoCompat.getLongVersionCode(info))
        }

        /**
         * Does the same as of.
         */
        fun get(context: Context) = of(context)
    }
}
