package com.velleto.galvaro.common.data.controllers

import android.content.Context
import preferences.PreferencesStore

/** Which tap-target hints the user has been shown: each hint shows once. */
class TapTargetHintControllerImpl(context: Context) : PreferencesStore(context, "tap_target_hints") {
    private var holdingsHintShown by BooleanPreference("holdings_actions", false)

    /** True the first time it is asked, then never again. */
    fun shouldShowHoldingsHint(): Boolean = !holdingsHintShown.also { holdingsHintShown = true }
}
