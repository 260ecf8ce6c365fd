/*
 * Decides once per process whether to start first-run onboarding, show a what's-new dialog, or
 * show nothing, and then loads an ad. showIfNeeded reads the stored app and config versions,
 * overwrites them with the current ones, and defers the UI work until the activity is started. The
 * what's-new pages are built when the controller is constructed: a sample page followed by the
 * full-access page.
 */
package app.whatsnew

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.OnboardingColors
import app.OnboardingFlow
import app.R
import app.ads.NativeAdLoader
import app.dialog.ImageSpec
import app.dialog.TextSpec
import app.fields.IconField
import app.onboarding.model.OnboardingPlusCrossPage
import app.onboarding.OnBoardingDialog
import app.onboarding.model.OnboardingPage
import app.onboarding.model.OnboardingSamplePage
import app.whatsnew.prefs.WhatsNewPrefs
import dagger.Lazy
import ui.AppInfo

/**
 * The onboarding flow is obtained through get() only when no previous app version is stored.
 */
class WhatsNewController(
    private val context: Context,
    private val whatsNewPrefs: WhatsNewPrefs,
    private val onboardingController: Lazy<OnboardingFlow>,
    private val consentController: NativeAdLoader,
) {

    /**
     * version is compared both with the stored app version code and with the stored config
     * version.
     */
    private class WhatsNewConfig(
        val version: Long,
        val pages: List<OnboardingPage>,
    )

    private val accentColor by lazy {
        ContextCompat.getColor(context, WhatsNewColors.accent)
    }

    private val dialogContent by lazy {
        OnboardingPlusCrossPage(
            titleSpec = TextSpec(
                context.getText(R.string.onboarding_full_access_title),
                OnboardingColors.fullAccessTitle,
            ),
            textSpec = TextSpec(
                context.getText(R.string.onboarding_full_access_text),
                OnboardingColors.fullAccessText,
            ),
        )
    }

    private fun buildDialogSpec(
        accentColor: Int,
        @DrawableRes iconRes: Int,
        @StringRes headerId: Int?,
        @StringRes titleId: Int?,
        @StringRes textId: Int?,
    ): OnboardingSamplePage {
        // Header, title and text are each left null when their id is null, while the field icon is
        // always tinted with the accent colour.
        return OnboardingSamplePage(
            IconField(iconRes = WhatsNewIcons.fieldIcon, tint = accentColor),
            ImageSpec(iconRes),
            headerId?.let { TextSpec(context.getString(it), WhatsNewTextColors.header) },
            titleId?.let { TextSpec(context.getString(it), WhatsNewTextColors.title) },
            textId?.let { TextSpec(context.getString(it), WhatsNewTextColors.text) },
        )
    }

    /**
     * Built during construction, so the accentColor and dialogContent lazy initializers run here
     * and resolve their resources from context at that point.
     */
    private val config = WhatsNewConfig(
        version = 2004000L,
        pages = listOf(
            buildDialogSpec(
                accentColor = accentColor,
                iconRes = WhatsNewDrawables.dialogIcon,
                headerId = WhatsNewStrings.header,
                titleId = WhatsNewStrings.title,
                textId = WhatsNewStrings.text,
            ),
            dialogContent,
        )
    )

    private suspend fun startOnboarding(fragmentManager: FragmentManager) {
        onboardingController.get().start(fragmentManager)
    }

    private suspend fun openWhatsNew(fragmentManager: FragmentManager) {
        OnBoardingDialog.show(
            fragmentManager, config.pages, OnBoardingDialog.Reason.WhatsNew
        )
    }

    private fun isOlderThan(version: Int, config: Long): Boolean {
        return version < config
    }

    fun showIfNeeded(
        activity: AppCompatActivity,
        fragmentManager: FragmentManager,
    ) {
        // shown lives in the companion object, so this guard applies across all controller
        // instances and activity recreations within one process.
        if (shown) return
        shown = true

        val appVersion = AppInfo.get(context).versionCode
        val prevAppVersion = whatsNewPrefs.lastSeenAppVersion
        val prevConfigVersion = whatsNewPrefs.lastSeenConfigVersion

        // The new versions are saved before any dialog appears, so a launch that never reaches
        // STARTED still counts as seen.
        whatsNewPrefs.lastSeenAppVersion = appVersion
        whatsNewPrefs.lastSeenConfigVersion = config.version

        // launchWhenStarted suspends the block until the lifecycle reaches STARTED, which keeps
        // fragment transactions off a stopped activity.
        activity.lifecycleScope.launchWhenStarted {
            when (prevAppVersion) {
                // No previously stored version means a fresh install
                null -> startOnboarding(fragmentManager)
                else -> {
                    // For example, updating from 2003000 with a different or missing stored config
                    // version shows the dialog, while coming from 2004000 or later skips it.
                    if (isOlderThan(prevAppVersion.toInt(), config.version)
                        && prevConfigVersion != config.version
                    ) {
                        openWhatsNew(fragmentManager)
                    }
                }
            }
            // This runs in every branch, but only after the suspend show calls have returned.
            consentController.loadAd(activity)
        }
    }

    companion object {
        /**
         * This flag is not persisted, so it resets when the process restarts.
         */
        private var shown = false
    }
}
