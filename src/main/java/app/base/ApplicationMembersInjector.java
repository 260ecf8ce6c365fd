/*
 * Static setters that write dependencies straight into fields of a GalvaroApplication. Because
 * that class sits in another package, those fields must be public for these assignments to
 * compile. No setter reads any other field, so they can be called in any order, and each only
 * overwrites its own field. The two DispatchingAndroidInjector fields each have their own setter
 * and share a parameter type, so nothing catches an injector passed to the wrong one.
 */
package app.base;

import com.velleto.galvaro.common.ui.GalvaroApplication;

import dagger.android.DispatchingAndroidInjector;

import analytics.Analytics;
import analytics.AnalyticsClient;

import app.settings.ThemePreferences;

import dependencies.AppDependency;

import di.RemoteConfig;


import services.AppService;

/**
 * Field injection helpers for GalvaroApplication. Each one assigns exactly one field and does
 * no null check, so a null argument is stored as is.
 */
public abstract class ApplicationMembersInjector {
    public static void injectAppService(GalvaroApplication application, AppService appService) {
        application.appService = appService;
    }

    /**
     * A dagger.Lazy creates its value only when get() is first called, so storing it here does not
     * build the onboarding controller.
     */
    public static void injectOnboardingController(GalvaroApplication application, dagger.Lazy onboardingController) {
        application.onboardingController = onboardingController;
    }

    public static void injectAnalytics(GalvaroApplication application, Analytics analytics) {
        application.analytics = analytics;
    }

    /**
     * Writes firstAndroidInjector; secondAndroidInjector has its own setter below with the same
     * parameter type.
     */
    public static void injectFirstAndroidInjector(GalvaroApplication application, DispatchingAndroidInjector injector) {
        application.firstAndroidInjector = injector;
    }

    public static void injectAnalyticsClient(GalvaroApplication application, AnalyticsClient analyticsClient) {
        application.analyticsClient = analyticsClient;
    }

    public static void injectAppDependency(GalvaroApplication application, AppDependency appDependency) {
        application.appDependency = appDependency;
    }

    public static void injectRemoteConfig(GalvaroApplication application, RemoteConfig remoteConfig) {
        application.remoteConfig = remoteConfig;
    }

    public static void injectThemePreferences(GalvaroApplication application, ThemePreferences themePreferences) {
        application.themePreferences = themePreferences;
    }

    public static void injectSecondAndroidInjector(GalvaroApplication application, DispatchingAndroidInjector injector) {
        application.secondAndroidInjector = injector;
    }
}
