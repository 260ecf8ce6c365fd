// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which Maven Central does not serve.
// With no Firebase project to send to, it does what the SDK's debug logging shows: every event, screen, user id
// and user property it is given goes to the log under the tag "FA".
package com.google.firebase.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf

class FirebaseAnalytics private constructor() {
    fun setUserId(id: String?) {
        Log.v(TAG, "Setting user id: $id")
    }

    fun setUserProperty(name: String, value: String?) {
        Log.v(TAG, "Setting user property: $name=$value")
    }

    fun setCurrentScreen(activity: Activity, screenName: String?, screenClassOverride: String?) {
        logEvent("screen_view", bundleOf("screen_name" to screenName, "screen_class" to (screenClassOverride ?: activity.javaClass.simpleName)))
    }

    fun logEvent(name: String, params: Bundle?) {
        val text = params?.keySet()?.sorted()?.joinToString(", ") { "$it=${params.get(it)}" }
        Log.v(TAG, "Logging event: name=$name, params={${text.orEmpty()}}")
    }

    companion object {
        private const val TAG = "FA"
        private val instance by lazy { FirebaseAnalytics() }

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
