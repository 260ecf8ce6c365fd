// Stand-in for Google's User Messaging Platform consent SDK (com.google.android.ump:user-messaging-platform), which
// Maven Central does not serve. It cannot ask Google's servers where the user is, so it treats every user as one
// whose consent is required until a choice is made; the form is a plain dialog, and the choice is kept in the
// app's preferences as the SDK keeps it.
package com.google.android.ump

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

class FormError

class ConsentRequestParameters private constructor() {
    class Builder {
        fun setTagForUnderAgeOfConsent(underAge: Boolean) = this

        fun build() = ConsentRequestParameters()
    }
}

class ConsentInformation internal constructor(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("ump_consent", Context.MODE_PRIVATE)

    val consentStatus: Int get() = prefs.getInt(STATUS, ConsentStatus.UNKNOWN)

    val isConsentFormAvailable: Boolean get() = consentStatus != ConsentStatus.NOT_REQUIRED

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener,
    ) {
        if (consentStatus == ConsentStatus.UNKNOWN) prefs.edit().putInt(STATUS, ConsentStatus.REQUIRED).apply()
        onSuccess.onConsentInfoUpdateSuccess()
    }

    internal fun obtained() = prefs.edit().putInt(STATUS, ConsentStatus.OBTAINED).apply()

    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }

    private companion object {
        const val STATUS = "status"
    }
}

class ConsentForm internal constructor(private val information: ConsentInformation) {
    /** Asks for consent; either answer counts as the user's choice, as in the real form. */
    fun show(activity: Activity, onDismissed: OnConsentFormDismissedListener) {
        val choose = DialogInterface.OnClickListener { _, _ ->
            information.obtained()
            onDismissed.onConsentFormDismissed(null)
        }
        AlertDialog.Builder(activity)
            .setTitle("Your privacy")
            .setMessage("This app and its ad partners use data from your device to show ads.")
            .setPositiveButton("Consent", choose)
            .setNegativeButton("Do not consent", choose)
            .setCancelable(false)
            .show()
    }

    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(error: FormError?)
    }
}

object UserMessagingPlatform {
    @JvmStatic
    fun getConsentInformation(context: Context) = ConsentInformation(context)

    @JvmStatic
    fun loadConsentForm(context: Context, onLoaded: OnConsentFormLoadSuccessListener, onFailure: OnConsentFormLoadFailureListener) {
        onLoaded.onConsentFormLoadSuccess(ConsentForm(getConsentInformation(context)))
    }

    fun interface OnConsentFormLoadSuccessListener {
        fun onConsentFormLoadSuccess(form: ConsentForm)
    }

    fun interface OnConsentFormLoadFailureListener {
        fun onConsentFormLoadFailure(error: FormError)
    }
}
