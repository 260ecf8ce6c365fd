package app.injection2

import analytics.CrashReporter
import android.content.Context

/** Made by ClientFactory from the app's context and crash reporter. */
class Client(context: Context, crashReporter: CrashReporter)
