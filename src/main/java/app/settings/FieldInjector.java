/*
 * Member-injection helpers that assign dependencies straight into SettingsFragment's fields, one
 * static setter per field. Because the assignments are direct field writes, those fields must be
 * visible from this package. Nothing is checked for null and the setters need no order, but each
 * field stays unset until its setter runs.
 */
package app.settings;

import app.common.models.ActivityIntentHandler;
import app.common.models.SubscriptionManager;

import app.dashboard.DashboardPreferences;

import app.injection2.DeviceIdController;

import dagger.Lazy;

import di.RemoteConfig;

import preferences.SyncPreferences;

import news.NewsArticleReader;

import viewmodel.ViewModelFactory;

public abstract class FieldInjector {
    /**
     * The navigator is stored as a Lazy, so the underlying navigator is created only when the
     * fragment first calls get() on it.
     */
    public static void setNavigator(SettingsFragment injectee, Lazy navigator) {
        injectee.navigator = navigator;
    }

    /**
     * The BackupController lands in a field named coordinator, so the names on the two sides
     * differ.
     */
    public static void setCoordinator(SettingsFragment injectee, BackupController coordinator) {
        injectee.coordinator = coordinator;
    }

    public static void setDashboardPrefs(SettingsFragment injectee, DashboardPreferences dashboardPrefs) {
        injectee.dashboardPrefs = dashboardPrefs;
    }

    public static void setDeviceIdController(SettingsFragment injectee, DeviceIdController deviceIdController) {
        injectee.deviceIdController = deviceIdController;
    }

    public static void setLoginFlow(SettingsFragment injectee, ActivityIntentHandler loginFlow) {
        injectee.loginFlow = loginFlow;
    }

    public static void setNewsArticleReader(SettingsFragment injectee, NewsArticleReader newsArticleReader) {
        injectee.newsArticleReader = newsArticleReader;
    }

    public static void setRemoteConfig(SettingsFragment injectee, RemoteConfig remoteConfig) {
        injectee.remoteConfig = remoteConfig;
    }

    public static void setSubscriptionsController(SettingsFragment injectee, SubscriptionManager subscriptionsController) {
        injectee.subscriptionsController = subscriptionsController;
    }

    public static void setSyncPrefs(SettingsFragment injectee, SyncPreferences syncPrefs) {
        injectee.syncPrefs = syncPrefs;
    }

    public static void setThemePreferences(SettingsFragment injectee, ThemePreferences themePrefs) {
        injectee.themePrefs = themePrefs;
    }

    public static void setVmFactory(SettingsFragment injectee, ViewModelFactory vmFactory) {
        injectee.vmFactory = vmFactory;
    }
}
