/*
 * Checks that the install source detector maps the installer package that Robolectric reports for
 * this app to a StoreSource: the Play Store package to GOOGLE, Amazon's to AMAZON, and no
 * installer to OTHER.
 */
package app.injection2

import app.common.models.StoreSource
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InstallSourceDetectorTest {
    @Test
    fun installerPackageTellsTheStore() {
        val context = RuntimeEnvironment.getApplication()
        // Sets the installer and then builds a fresh detector, so no detector carries state from
        // one case into the next.
        fun sourceFor(installer: String?): StoreSource {
            context.packageManager.setInstallerPackageName(context.packageName, installer)
            return InstallSourceDetectorFactory.create(Provider { context }).get().source
        }
        assertEquals(StoreSource.GOOGLE, sourceFor("com.android.vending"))
        assertEquals(StoreSource.AMAZON, sourceFor("com.amazon.venezia"))
        assertEquals(StoreSource.OTHER, sourceFor(null))
    }
}
