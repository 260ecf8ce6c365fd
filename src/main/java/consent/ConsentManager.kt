/*
 * Gathers user consent through Google's User Messaging Platform and passes a granted consent on to
 * AppLovin. gatherConsent requests a consent info update, then loads a form if one is available.
 * When the form loads, a REQUIRED status first tries to restore purchases and shows the form only
 * if nothing is restored. An OBTAINED status, at load or after the form is dismissed, sets
 * AppLovin consent to true. Every dismissal loads a new form.
 */
package consent

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.common.models.SubscriptionManager
import com.applovin.sdk.AppLovinPrivacySettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.launch

class ConsentManager(
    private val subscriptionsController: SubscriptionManager,
) {
    /**
     * Assigned only in gatherConsent and read by every callback, so gatherConsent must run first
     * or the read throws UninitializedPropertyAccessException.
     */
    private lateinit var consentInformation: ConsentInformation

    private var consentForm: ConsentForm? = null

    fun gatherConsent(activity: AppCompatActivity) {
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()

        consentInformation = UserMessagingPlatform.getConsentInformation(activity)

        // An update failure goes to a handler that does nothing, so no form is loaded in that
        // case.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            { onConsentInfoUpdated(activity) },
            ::onInfoUpdateFailure,
        )
    }

    private fun onConsentInfoUpdated(activity: AppCompatActivity) {
        if (consentInformation.isConsentFormAvailable) {
            loadForm(activity)
        }
    }

    private fun onInfoUpdateFailure(error: FormError) {
        // Failure is ignored.
    }

    private fun loadForm(activity: AppCompatActivity) {
        UserMessagingPlatform.loadConsentForm(
            activity,
            { form -> onFormLoaded(activity, form) },
            ::onFormLoadFailure
        )
    }

    private fun onFormLoaded(activity: AppCompatActivity, form: ConsentForm) {
        consentForm = form

        // Only REQUIRED and OBTAINED act; any other status shows nothing and leaves AppLovin
        // untouched.
        when (consentInformation.consentStatus) {
            ConsentInformation.ConsentStatus.REQUIRED -> {
                activity.lifecycleScope.launch {
                    val restored = subscriptionsController.restorePurchases()

                    // A true result from restorePurchases skips the form.
                    if (restored) return@launch

                    form.show(activity) { error -> onFormDismissed(activity, error) }
                }
            }

            ConsentInformation.ConsentStatus.OBTAINED -> {
                AppLovinPrivacySettings.setHasUserConsent(true, activity)
            }
            else -> {}
        }
    }

    private fun onFormLoadFailure(error: FormError) {
        // Failure is ignored.
    }

    private fun onFormDismissed(activity: AppCompatActivity, error: FormError?) {
        if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
            AppLovinPrivacySettings.setHasUserConsent(true, activity)
        }
        // This runs after any dismissal, whatever the status or error, so onFormLoaded checks the
        // status again.
        loadForm(activity)
    }
}
