package app.account

import android.view.View
import android.widget.TextView
import app.settings.SettingsFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.velleto.galvaro.screens.main.ui.NavigationActivity
import launcher.openSettings
import launcher.screen
import launcher.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import top.investfolio.app.R

@RunWith(RobolectricTestRunner::class)
class AccountFragmentTest {
    private val auth = FirebaseAuth.getInstance()

    @After
    fun signOut() = auth.signOut()

    private fun SettingsFragment.accountRow() = requireView().findViewById<TextView>(R.id.fragmentSettingsAccount)

    @Test
    fun accountRowOpensTheSignedInUsersScreenWhichLogsOut() {
        auth.updateCurrentUser(FirebaseUser("user-1", "ann@example.com", "Ann"))
        val settings = openSettings()
        assertEquals("Ann", settings.accountRow().text)
        settings.accountRow().performClick()
        val activity = settings.requireActivity() as NavigationActivity
        waitFor { (activity.screen() as? AccountFragment)?.isResumed == true }
        val account = activity.screen() as AccountFragment
        val view = account.requireView()
        assertEquals("Ann", view.findViewById<TextView>(R.id.fragmentAccountUseName).text)
        assertEquals("Log out", view.findViewById<TextView>(R.id.fragmentAccountLogoutText).text)

        view.findViewById<View>(R.id.logoutButtonLayout).performClick()
        assertNull(auth.currentUser)
        waitFor { !account.isAdded && settings.isResumed }
        assertEquals("Log in", settings.accountRow().text)
    }

    @Test
    fun accountRowStartsTheSignInWhenSignedOut() {
        val settings = openSettings()
        settings.accountRow().performClick()
        assertEquals("com.firebase.ui.auth.SIGN_IN", shadowOf(settings.requireActivity()).nextStartedActivityForResult.intent.action)
    }
}
