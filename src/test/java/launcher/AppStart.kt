package launcher

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.appcompat.app.AppCompatDelegate
import android.view.View
import androidx.fragment.app.Fragment
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import app.settings.SettingsFragment
import com.velleto.galvaro.screens.main.ui.MainFragment
import com.velleto.galvaro.screens.main.ui.NavigationActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import top.investfolio.app.R

/**
 * The app started as a user starts it, once its main screen shows. An SDK's worker left from an earlier test can fail while
 * Robolectric resets between tests; AppLovin's crash handler then ends the JVM unless a handler follows it, so one that does
 * what the JVM does (print the failure) is set first.
 */
fun startApp(): NavigationActivity {
    Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
    // Earlier tests' activities are never destroyed; AppCompat would recreate them on this test's night-mode change.
    (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>)
        .clear()
    return Robolectric.buildActivity(NavigationActivity::class.java).setup().get().also { activity ->
        waitFor { activity.screen() is MainFragment }
    }
}

/** Makes the user a subscriber, by the tests alone: the billing check found the purchase active a moment ago (the app's own store). */
suspend fun setPaid() {
    val scope = CoroutineScope(Dispatchers.IO + Job())
    PreferenceDataStoreFactory.create(scope = scope) { RuntimeEnvironment.getApplication().preferencesDataStoreFile("stripe") }
        .edit { it[longPreferencesKey("check")] = System.currentTimeMillis() / 1000 }
    scope.cancel()
}

/** Makes the activity again as a rotation does: the new one, once it is resumed. */
fun Activity.recreated(): NavigationActivity {
    recreate()
    lateinit var next: NavigationActivity
    waitFor {
        (ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).singleOrNull() as? NavigationActivity)
            ?.also { next = it } != null
    }
    return next
}

/** The screen the activity shows. */
fun NavigationActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.navigationContainer)

/** Settings, opened with the main screen's settings button, its first work done. */
fun openSettings(): SettingsFragment = startApp().run {
    screen()!!.requireView().findViewById<View>(R.id.settingsButton).performClick()
    waitFor { (screen() as? SettingsFragment)?.isResumed == true }
    screen() as SettingsFragment
}

/** Runs the main looper until [condition] holds, while background work finishes; a slow machine gets 30 seconds. */
fun waitFor(condition: () -> Boolean) {
    val end = System.nanoTime() + 30_000_000_000
    while (System.nanoTime() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("Condition not met")
}

/** What the app's analytics handed Firebase Analytics, in order: each event's name and parameters, e.g. "screen_view, params={...}". */
fun trackedEvents() = ShadowLog.getLogsForTag("FA").map { it.msg }.filter { it.startsWith("Logging event: name=") }
    .map { it.removePrefix("Logging event: name=") }

/**
 * Answers what [activity] last started for a result, as the system would: a document picker with [document] (or a cancel
 * when none is given), a screen of the app's manifest by starting it and handing back its result. False when nothing waits.
 */
fun answerStartedForResult(activity: ComponentActivity, document: File?): Boolean {
    val started = shadowOf(activity).nextStartedActivityForResult ?: return false
    val intent = started.intent
    val results = activity.activityResultRegistry
    if (intent.action == Intent.ACTION_CREATE_DOCUMENT || intent.action == Intent.ACTION_OPEN_DOCUMENT) {
        val data = document?.let { Intent().setData(Uri.fromFile(it.absoluteFile)) }
        results.dispatchResult(started.requestCode, if (data == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, data)
        return true
    }
    val screen = activity.packageManager.resolveActivity(intent, 0)?.activityInfo ?: return false
    @Suppress("UNCHECKED_CAST")
    val answered = Robolectric.buildActivity(Class.forName(screen.name) as Class<Activity>, intent).setup()
    results.dispatchResult(started.requestCode, shadowOf(answered.get()).resultCode, shadowOf(answered.get()).resultIntent)
    answered.pause().stop().destroy()
    return true
}
