/*
 * Builds two onboarding pages from image and string resources and hands them to the onboarding
 * dialog, marked as a first run.
 */
package app

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import app.dialog.ImageSpec
import app.dialog.TextSpec
import app.onboarding.OnBoardingDialog
import app.onboarding.model.OnboardingActionPage
import app.onboarding.model.OnboardingPlusCrossPage

/** The first-run onboarding: the app's pages in the onboarding pager, returning once it is closed. */
class OnboardingFlow(private val context: Context) {
    suspend fun start(fragmentManager: FragmentManager) {
        // The welcome page carries an image, a title and a text, while the full-access page has
        // only a title and a text.
        val pages = listOf(
            OnboardingActionPage(
                ImageSpec(R.drawable.onboarding_welcome),
                title(R.string.onboarding_welcome_title),
                text(R.string.onboarding_welcome_text),
            ),
            OnboardingPlusCrossPage(title(R.string.onboarding_full_access_title), text(R.string.onboarding_full_access_text)),
        )
        OnBoardingDialog.show(fragmentManager, pages, OnBoardingDialog.Reason.FirstRun)
    }

    /**
     * Titles and texts are read with getText, so styled string resources keep their spans. Both
     * helpers use the full-access colours on every page, the welcome page included.
     */
    private fun title(@StringRes id: Int) = TextSpec(context.getText(id), OnboardingColors.fullAccessTitle)

    private fun text(@StringRes id: Int) = TextSpec(context.getText(id), OnboardingColors.fullAccessText)
}
