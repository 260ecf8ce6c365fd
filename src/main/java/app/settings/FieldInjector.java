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

/**
 * Static setters that assign SettingsFragment fields directly, which needs those fields to be
 * non-private and this class to stay in app.settings. Each call overwrites exactly one field.
 */
public abstract class FieldInjector {
    /**
     * navigator receives a Lazy, so its target is resolved only on first access.
     */
    public static void setNavigator(SettingsFragment injectee, Lazy v) {
        injectee.navigator = v;
    }

    public static void setCoordinator(SettingsFragment injectee, BackupController v) {
        injectee.coordinator = v;
    }

    public static void setDashboardPrefs(SettingsFragment injectee, DashboardPreferences v) {
        injectee.dashboardPrefs = v;
    }

    public static void setDeviceIdController(SettingsFragment injectee, DeviceIdController v) {
        injectee.deviceIdController = v;
    }

    public static void setLoginFlow(SettingsFragment injectee, ActivityIntentHandler v) {
        injectee.loginFlow = v;
    }

    public static void setNewsArticleReader(SettingsFragment injectee, NewsArticleReader v) {
        injectee.newsArticleReader = v;
    }

    public static void setRemoteConfig(SettingsFragment injectee, RemoteConfig v) {
        injectee.remoteConfig = v;
    }

    public static void setSubscriptionsController(SettingsFragment injectee, SubscriptionManager v) {
        injectee.subscriptionsController = v;
    }

    public static void setSyncPrefs(SettingsFragment injectee, SyncPreferences v) {
        injectee.syncPrefs = v;
    }

    public static void setThemePreferences(SettingsFragment injectee, ThemePreferences v) {
        injectee.themePrefs = v;
    }

    public static void setVmFactory(SettingsFragment injectee, ViewModelFactory v) {
        injectee.vmFactory = v;
    }
}
