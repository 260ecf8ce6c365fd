package com.velleto.galvaro.portfolio.payouts.data

import android.content.Context
import preferences.PreferencesStore

/** The payouts pages' settings store. */
class PayoutsPrefs(context: Context) : PreferencesStore(context, "payouts")
