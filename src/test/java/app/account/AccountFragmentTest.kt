/*
 * Walks through sign-in and sign-out from the settings screen. The account row reads Log in, then
 * shows the user's name once the sign-in activity started for a result is answered. The row then
 * opens the account screen, whose logout leads back to settings, signed out.
 */
package app.account

import android.view.View
import android.widget.TextView
import app.settings.SettingsFragment
import com.google.firebase.auth.FirebaseAuth
import com.velleto.galvaro.screens.main.ui.NavigationActivity
import launcher.answerStartedForResult
import launcher.openSettings
import launcher.screen
import launcher.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import top.investfolio.app.R

@RunWith(RobolectricTestRunner::class)
class AccountFragmentTest {
    private val auth = FirebaseAuth.getInstance()

    /**
     * FirebaseAuth is one shared instance, so signing out after each test keeps the next test from
     * starting signed in.
     */
    @After
    fun signOut() = auth.signOut()

    private fun SettingsFragment.accountRow() = requireView().findViewById<TextView>(R.id.fragmentSettingsAccount)

    @Test
    fun signingInFromSettingsShowsTheUsersAccountWhichLogsOut() {
        val settings = openSettings()
        val activity = settings.requireActivity() as NavigationActivity
        assertEquals("Log in", settings.accountRow().text)
        settings.accountRow().performClick()
        answerStartedForResult(activity, null)
        waitFor { settings.accountRow().text == "Local user" }
        settings.accountRow().performClick()
        waitFor { (activity.screen() as? AccountFragment)?.isResumed == true }
        val account = activity.screen() as AccountFragment
        val view = account.requireView()
        assertEquals("Local user", view.findViewById<TextView>(R.id.fragmentAccountUseName).text)
        assertEquals("Log out", view.findViewById<TextView>(R.id.fragmentAccountLogoutText).text)

        view.findViewById<View>(R.id.logoutButtonLayout).performClick()
        // Sign-out is expected to have taken effect at once, before the account screen closes.
        assertNull(auth.currentUser)
        waitFor { !account.isAdded && settings.isResumed }
        assertEquals("Log in", settings.accountRow().text)
    }
}
