/*
 * Starts the app: it initialises Realm, builds the Dagger component, injects the fields and
 * applies the saved night mode, in that order. The component is kept so that the crash reporter
 * and ad providers are looked up through it on each call, while analytics and the Android injector
 * come from injected fields.
 */
package com.velleto.galvaro.common.ui

import actions.Action
import analytics.Analytics
import analytics.AnalyticsClient
import analytics.AnalyticsProvider
import analytics.CrashReporter
import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Configuration
import app.ads.AdProviderSource
import app.settings.ThemePreferences
import com.velleto.galvaro.common.di.DaggerAppComponent
import dagger.Lazy
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dependencies.AppDependency
import di.RemoteConfig
import io.realm.Realm
import javax.inject.Inject
import services.AppService

/**
 * The application: builds the object graph, opens the local database and applies the chosen theme. WorkManager starts on
 * its first use with the default configuration.
 */
class GalvaroApplication : Application(), AnalyticsProvider, AdProviderSource, HasAndroidInjector, Configuration.Provider {
    @Inject lateinit var appService: AppService
    @Inject lateinit var onboardingController: Lazy<*>
    @Inject lateinit var analytics: Analytics
    @Inject lateinit var firstAndroidInjector: DispatchingAndroidInjector<Any>
    @Inject lateinit var analyticsClient: AnalyticsClient
    @Inject lateinit var appDependency: AppDependency
    @Inject lateinit var remoteConfig: RemoteConfig
    @Inject lateinit var themePreferences: ThemePreferences
    @Inject lateinit var secondAndroidInjector: DispatchingAndroidInjector<Any>

    private lateinit var component: DaggerAppComponent

    override fun onCreate() {
        super.onCreate()
        // Realm is set up before the graph is built and injected, so any Realm use during
        // injection finds it ready.
        Realm.init(this)
        component = DaggerAppComponent.create(this)
        component.inject(this)
        // When no mode is stored, modeId is null and the default night mode is left unchanged.
        themePreferences.modeId?.let(AppCompatDelegate::setDefaultNightMode)
    }

    override fun analytics(): Analytics = analytics

    /**
     * The reporter is read from the lateinit component on every call, so calling this before
     * onCreate has run throws.
     */
    override fun tracker(): CrashReporter = component.crashReporter()

    override fun getProviders(): Array<Action> = component.adProviders()

    override fun androidInjector(): DispatchingAndroidInjector<Any> = firstAndroidInjector

    /**
     * A new default configuration is built on each read.
     */
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()
}
