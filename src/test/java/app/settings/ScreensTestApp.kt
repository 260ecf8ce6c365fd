package app.settings

import analytics.Analytics
import analytics.AnalyticsEvent
import analytics.AnalyticsProvider
import analytics.CrashReporter
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import aggregate.AggregatePortfolioSettings
import app.account.AccountFragment
import app.account.presentation.AccountViewModel
import app.auth.LoginFlow
import app.auth.UserSession
import app.billing.BillingApi
import app.billing.PurchaseCache
import app.billing.TimeProvider
import app.billing.stripe.StripeCoordinator
import app.common.models.TabNavigator
import app.core.AccountNavigator
import app.dashboard.DashboardPreferencesFactory
import app.injection2.DeviceIdController
import app.injection2.InstallSourceDetectorFactory
import app.injection2.RateManagerFactory
import app.navigation.NavigatorFactory
import app.subscriptions.StripeSubscriptionManager
import backup.BackupService
import backup.RestoreService
import com.velleto.galvaro.common.di.HttpClientModule
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import dagger.internal.DoubleCheck
import di.RemoteConfig
import events.BillingEvent
import io.realm.Realm
import javax.inject.Provider
import kotlinx.coroutines.flow.emptyFlow
import news.NewsArticleReader
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import preferences.SyncPreferences
import top.investfolio.app.R
import transactions.TransactionRepository
import viewmodel.ViewModelFactory

/** The app with its object graph for the settings and account screens, joined as the program joins it; analytics are kept. */
class ScreensTestApp : Application(), AnalyticsProvider, HasAndroidInjector {
    val events = mutableListOf<Pair<BillingEvent, Bundle?>>()
    val screens = mutableListOf<String>()
    var remoteConfig = RemoteConfig()
    private val session = UserSession()
    private val subscriptions by lazy {
        StripeSubscriptionManager(InstallSourceDetectorFactory.newInstance(this), BillingApi { HttpClientModule.provideOkHttpClient() },
            PurchaseCache(this), session, CrashReporter(), TimeProvider(), StripeCoordinator())
    }
    private val tabs = object : TabNavigator {
        override fun closeTab() {}
        override fun observeTab() = emptyFlow<Any>()
        override fun openNotes() {}
        override fun openPortfolios() {}
    }

    private val analytics = object : Analytics {
        override fun setUserId(userId: String?) {}
        override fun setDeviceId(deviceId: String) {}
        override fun trackActivity(activity: Activity) {}
        override fun trackScreen(activity: Activity, screenName: String) {
            screens += screenName
        }
        override fun trackAdImpression(revenue: AnalyticsEvent) {}
        override fun trackEvent(event: BillingEvent, properties: Bundle) {
            events += event to properties
        }
        override fun trackEvent(event: BillingEvent, type: Any?) {}
        override fun trackEvent(event: BillingEvent) {
            events += event to null
        }
    }

    override fun onCreate() {
        super.onCreate()
        Realm.init(this)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    override fun analytics() = analytics

    override fun tracker() = CrashReporter()

    override fun androidInjector() = AndroidInjector<Any> { if (it is SettingsFragment) inject(it) else inject(it as AccountFragment) }

    private fun inject(fragment: SettingsFragment) {
        val backup = BackupControllerProvider.newInstance(LoginFlow())
        val navigator = NavigatorFactory.createNavigator().apply { setActivity(fragment.requireActivity() as AppCompatActivity) }
        val reactions = RateManagerFactory.newInstance(this, remoteConfig, navigator)
        val viewModel = MainPresenterProvider.create(Provider { BackupService() }, Provider { RestoreService() }, Provider { analytics },
            Provider { this }, Provider { resources }, Provider { SyncPreferences(this) }, Provider { AggregatePortfolioSettings(this) },
            Provider { subscriptions }, Provider { session }, Provider { tabs }, Provider { backup }, Provider { reactions },
            Provider { TransactionRepository() })
        FieldInjector.setLoginLauncher(fragment, ViewModelFactory(mapOf(SettingsViewModel::class.java to Provider { viewModel.get() })))
        FieldInjector.setLoginFlow(fragment, backup)
        FieldInjector.setBackupManager(fragment, DashboardPreferencesFactory.newInstance(this))
        FieldInjector.setNotifications(fragment, DeviceIdController(this))
        FieldInjector.setLoginFlowController(fragment, LoginFlow())
        FieldInjector.setLocalStore(fragment, NewsArticleReader())
        FieldInjector.setTrackers(fragment, remoteConfig)
        FieldInjector.setAccountManager(fragment, subscriptions)
        FieldInjector.setPreferences(fragment, SyncPreferences(this))
        FieldInjector.setThemePreferences(fragment, ThemePreferencesProvider.newInstance(this))
    }

    private fun inject(fragment: AccountFragment) {
        fragment.accountViewModelFactory = ViewModelFactory(mapOf(AccountViewModel::class.java to Provider { AccountViewModel(session) }))
        fragment.subscriptionsController = DoubleCheck.lazy(Provider { subscriptions })
    }
}

/** The activity the screens are shown in; it opens the account screen as the main activity does. */
class HostActivity : AppCompatActivity(), AccountNavigator {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.navigationContainer })
    }

    override fun openAccount() = show(AccountFragment.newInstance())

    fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.navigationContainer, fragment).addToBackStack(null).commit()
    }
}

/** [fragment] shown in a new [HostActivity], its first work done. */
fun <F : Fragment> showScreen(fragment: F): F {
    Robolectric.buildActivity(HostActivity::class.java).setup().get().show(fragment)
    waitFor { fragment.isResumed }
    return fragment
}

/** Runs the main looper until [condition] holds, while background work finishes. */
fun waitFor(condition: () -> Boolean) {
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("Condition not met")
}
