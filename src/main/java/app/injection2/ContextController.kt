package app.injection2

import android.content.Context

/** Made by ContextControllerFactory from the app's context. */
class ContextController(context: Context)
