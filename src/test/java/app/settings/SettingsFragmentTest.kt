/*
 * Exercises the settings screen under Robolectric: each test opens it with openSettings, taps a
 * row and checks what it shows, what it stores in preferences or Realm, which intent it starts and
 * which analytics events trackedEvents has recorded. Bottom-sheet choices go through pick, which
 * waits until the dialog fragment with a given tag shows a row with the wanted label. Some tests
 * change state that outlives them, the default night mode and the Firebase user, and set it back
 * at their end, while the remote-config test swaps a provider inside the app's object graph by
 * reflection.
 */
package app.settings

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.children
import app.dashboard.DashboardPreferences
import com.velleto.galvaro.common.di.DaggerAppComponent
import com.velleto.galvaro.common.ui.GalvaroApplication
import com.velleto.galvaro.storage.data.entity.TransactionEntity
import database.RealmTransactor
import di.RemoteConfig
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import launcher.answerStartedForResult
import launcher.openSettings
import launcher.recreated
import launcher.screen
import launcher.setPaid
import launcher.trackedEvents
import launcher.waitFor
import model.DashboardPortfolioChangeType
import app.auth.UserSession
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.queries.RealmQueriesKt
import top.investfolio.app.R

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    private fun SettingsFragment.row(id: Int): TextView = requireView().findViewById(id)

    private val app = RuntimeEnvironment.getApplication() as GalvaroApplication

    /**
     * Takes the next activity the screen started from the shadow activity's record, which removes
     * it there, so a second call gives the one after it or null.
     */
    private fun SettingsFragment.startedIntent(): Intent = shadowOf(requireActivity()).nextStartedActivity

    /** Picks the action labelled [label] on the sheet tagged [tag]. */
    private fun SettingsFragment.pick(tag: String, label: String) {
        // The row is captured inside waitFor and clicked only once the polling is over.
        lateinit var row: View
        waitFor {
            // The sheet's view must itself be the RecyclerView of its rows and each row a
            // TextView, or these casts fail.
            val rows = (childFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.view as RecyclerView?
            rows?.children?.firstOrNull { (it as TextView).text == label }?.also { row = it } != null
        }
        row.performClick()
    }

    @Test
    fun showsItsRowsAndVersionAndTheToolbarGoesBack() {
        val screen = openSettings()
        // The starting state: dark theme, signed out, daily change and version 1.0.
        assertEquals("Theme - Dark", screen.row(R.id.theme).text)
        assertEquals("Log in", screen.row(R.id.fragmentSettingsAccount).text)
        assertEquals("Daily change", screen.row(R.id.fragmentSettingsPortfolioChange).text)
        assertEquals("1.0", screen.row(R.id.appVersion).text)
        assertEquals(View.VISIBLE, screen.row(R.id.fragmentSettingsFeedback).visibility)
        // Opening the screen logs one screen_view for Settings and no other event containing
        // =Settings.
        assertEquals(listOf("screen_view, params={screen_class=Settings, screen_name=Settings}"), trackedEvents().filter { "=Settings" in it })

        val toolbar = screen.requireView().findViewById<Toolbar>(R.id.toolbar)
        // The toolbar's only ImageButton is its navigation button, and clicking it removes the
        // screen.
        toolbar.children.filterIsInstance<ImageButton>().single().performClick()
        waitFor { !screen.isAdded }
    }

    @Test
    fun choosingLightThemeStoresAndAppliesIt() {
        val screen = openSettings()
        screen.row(R.id.theme).performClick()
        screen.pick("ActionBottomSheet", "Light")
        // Light is kept as the mode_id int in the theme preferences and also applied as the
        // default night mode.
        waitFor { app.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("mode_id", 0) == AppCompatDelegate.MODE_NIGHT_NO }
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        assertTrue("Settings_Theme_selected, params={theme=LIGHT}" in trackedEvents())
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES) // the app's start value, for the next test
    }

    @Test
    fun aThemeSheetOpenWhenTheScreenIsRecreatedDoesNotComeBackWithoutItsCaller() {
        val screen = openSettings()
        screen.row(R.id.theme).performClick()
        waitFor { screen.childFragmentManager.findFragmentByTag("ActionBottomSheet") != null }
        // Recreating the activity brings fragments back, but a sheet restored without its caller
        // must go away by itself.
        val recreated = screen.requireActivity().recreated().screen() as SettingsFragment
        waitFor { recreated.childFragmentManager.findFragmentByTag("ActionBottomSheet") == null }
    }

    @Test
    fun dashboardOptionsAreStored() {
        val screen = openSettings()
        screen.row(R.id.fragmentSettingsPortfolioChange).performClick()
        // Picking from the sheet tagged dashboard_portfolio_change updates the row's label and
        // DashboardPreferences; the news switch then turns showNews off.
        screen.pick("dashboard_portfolio_change", "All-time change")
        waitFor { screen.row(R.id.fragmentSettingsPortfolioChange).text == "All-time change" }
        screen.row(R.id.dashboardNewsSwitch).performClick()
        DashboardPreferences(app).apply {
            assertEquals(DashboardPortfolioChangeType.ALL_TIME, portfolioChange)
            assertEquals(false, showNews)
        }
    }

    @Test
    fun feedbackOpensAMailWithTheDeviceInfo() {
        val screen = openSettings()
        // Feedback starts a SENDTO mail whose body holds the version, the device and the install
        // id kept under device_id in the device preferences.
        screen.row(R.id.fragmentSettingsFeedback).performClick()
        waitFor { "Account_Send_feedback, params={result=true}" in trackedEvents() }
        val mail = screen.startedIntent()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("Portfolio: Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val deviceId = app.getSharedPreferences("device", Context.MODE_PRIVATE).getString("device_id", null)
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body.contains("VERSION: 1.0\nDEVICE: ") && body.contains("\nINSTALL: $deviceId\n"))
    }

    @Test
    fun shareOpensTheChooserWithTheAppLink() {
        val screen = openSettings()
        screen.row(R.id.shareApp).performClick()
        // Share starts a chooser, so the shared intent is read from its EXTRA_INTENT.
        val share = screen.startedIntent().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://tracker.example"))
        assertEquals("Settings_Share_app_link, params={}", trackedEvents().last())
    }

    @Test
    fun privacyRowOpensThePrivacyPage() {
        val screen = openSettings()
        screen.row(R.id.privacyPolicy).performClick()
        assertEquals("https://tracker-web.example/privacy.html", screen.startedIntent().dataString)
    }

    @Test
    fun rateRowOpensThePlayListing() {
        val screen = openSettings()
        assertEquals(View.GONE, screen.row(R.id.rateApp).visibility)
        // performClick runs the listener even though the row is GONE, so the listing intent is
        // still checked.
        screen.row(R.id.rateApp).performClick()
        assertEquals("play.google.com", screen.startedIntent().data?.host)
        assertEquals("Settings_Rate_clicked, params={}", trackedEvents().last())
    }

    @Test
    fun vpnRowShowsOnlyWhenRemoteConfigOffersIt() {
        assertEquals(View.GONE, openSettings().row(R.id.getVpn).visibility)
        // Reads the app's private component field and replaces its remoteConfigProvider, so later
        // injections get a RemoteConfig that offers the VPN.
        val component = GalvaroApplication::class.java.getDeclaredField("component").apply { isAccessible = true }.get(app)
        DaggerAppComponent::class.java.getDeclaredField("remoteConfigProvider").apply { isAccessible = true }
            .set(component, Provider { object : RemoteConfig() { override fun isVpnOfferEnabled() = true } })
        // A new screen is opened because the first one was built with the old config.
        val screen = openSettings()
        assertEquals(View.VISIBLE, screen.row(R.id.getVpn).visibility)
        screen.row(R.id.getVpn).performClick()
        assertEquals("https://vpn.example", screen.startedIntent().dataString)
    }

    @Test
    fun quotaLineCountsTheStoredTransactions() {
        runBlocking {
            // Clears every stored transaction and inserts three, so the quota line counts exactly
            // 3 of its 20.
            RealmTransactor.write { realm ->
                RealmQueriesKt.transactionQuery(realm).findAll().deleteAllFromRealm()
                (1..3).forEach { realm.insertOrUpdate(TransactionEntity("t$it")) }
            }
        }
        val screen = openSettings()
        waitFor { screen.row(R.id.fragmentSettingsFreeQuota).text == "Free transactions: 3 of 20" }
    }

    /**
     * Holds isPressed true around the click, so a listener that reads isPressed sees a touch, then
     * releases it.
     */
    private fun SettingsFragment.tapSyncSwitch() = requireView().findViewById<View>(R.id.syncSwitch).run {
        isPressed = true
        performClick()
        isPressed = false
    }

    private fun SettingsFragment.syncShown() = requireView().findViewById<CompoundButton>(R.id.syncSwitch).isChecked

    @Test
    fun theSyncSwitchOffersANonSubscriberTheSubscriptionsSignedInOrNot() {
        val screen = openSettings()
        screen.tapSyncSwitch()
        // A signed-out non-subscriber is tracked with state=none and a signed-in one with
        // state=isAuthorized; neither turns the switch on or starts an activity for a result.
        waitFor { trackedEvents().any { it.startsWith("Settings_Sync_portfolios_clicked, params={state=none}") } }
        FirebaseAuth.getInstance().updateCurrentUser(FirebaseUser("unpaid", "user@example.com", "User"))
        screen.tapSyncSwitch()
        waitFor { trackedEvents().any { it.startsWith("Settings_Sync_portfolios_clicked, params={state=isAuthorized}") } }
        FirebaseAuth.getInstance().signOut()
        assertFalse(screen.syncShown())
        assertNull(shadowOf(screen.requireActivity()).nextStartedActivityForResult)
    }

    @Test
    fun theSyncSwitchHasASignedOutSubscriberLogInAndThenShowsSyncOn() = runBlocking {
        // setPaid makes the user a subscriber; the switch then starts a sign-in for a result,
        // answered here with null, and sync shows on once UserSession is authorized.
        setPaid()
        val screen = openSettings()
        screen.tapSyncSwitch()
        waitFor { answerStartedForResult(screen.requireActivity(), null) }
        waitFor { screen.syncShown() }
        assertTrue(UserSession().isAuthorized())
        // Signs out so the next test starts signed out.
        FirebaseAuth.getInstance().signOut()
    }
}
