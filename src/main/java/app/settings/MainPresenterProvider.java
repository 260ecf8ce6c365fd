/*
 * Injection factory that builds SettingsViewModel instances from thirteen dependencies. They cover
 * backup and restore services, analytics, Context and Resources, sync preferences, aggregate
 * portfolio settings, subscriptions, the auth session, tab navigation, two lazily created
 * controllers and the transaction repository. Each get() resolves eleven providers immediately,
 * wraps the other two in Lazy handles, then calls the view model constructor, so every call
 * produces a new view model.
 */
package app.settings;

import android.content.Context;
import android.content.res.Resources;

import analytics.Analytics;

import app.common.models.AuthSession;
import app.common.models.SubscriptionManager;
import app.common.models.TabNavigator;

import preferences.SyncPreferences;

import javax.inject.Provider;

import backup.BackupService;
import backup.RestoreService;

import dagger.Lazy;

import transactions.TransactionRepository;

import aggregate.AggregatePortfolioSettings;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

public final class MainPresenterProvider implements Factory {
    private final Provider backupServiceProvider;
    private final Provider restoreServiceProvider;
    private final Provider analyticsProvider;
    private final Provider contextProvider;
    private final Provider resourcesProvider;
    /**
     * Supplies SyncPreferences despite the generic name; its value becomes the view model's
     * preferences argument.
     */
    private final Provider preferencesProvider;
    private final Provider aggregatePortfolioSettingsProvider;
    private final Provider subscriptionManagerProvider;
    private final Provider authSessionProvider;
    private final Provider tabNavigatorProvider;
    /**
     * Like reactionControllerProvider, this is never resolved in get(); it is wrapped in a Lazy
     * instead.
     */
    private final Provider backupControllerProvider;
    private final Provider reactionControllerProvider;
    private final Provider transactionRepositoryProvider;

    /**
     * Providers are stored as given, with no null checks and no lookups, so building the factory
     * never creates any dependency.
     */
    public MainPresenterProvider(Provider backupServiceProvider, Provider restoreServiceProvider, Provider analyticsProvider, Provider contextProvider, Provider resourcesProvider, Provider preferencesProvider, Provider aggregatePortfolioSettingsProvider, Provider subscriptionManagerProvider, Provider authSessionProvider, Provider tabNavigatorProvider, Provider backupControllerProvider, Provider reactionControllerProvider, Provider transactionRepositoryProvider) {
        this.backupServiceProvider = backupServiceProvider;
        this.restoreServiceProvider = restoreServiceProvider;
        this.analyticsProvider = analyticsProvider;
        this.contextProvider = contextProvider;
        this.resourcesProvider = resourcesProvider;
        this.preferencesProvider = preferencesProvider;
        this.aggregatePortfolioSettingsProvider = aggregatePortfolioSettingsProvider;
        this.subscriptionManagerProvider = subscriptionManagerProvider;
        this.authSessionProvider = authSessionProvider;
        this.tabNavigatorProvider = tabNavigatorProvider;
        this.backupControllerProvider = backupControllerProvider;
        this.reactionControllerProvider = reactionControllerProvider;
        this.transactionRepositoryProvider = transactionRepositoryProvider;
    }

    public static MainPresenterProvider create(Provider backupServiceProvider, Provider restoreServiceProvider, Provider analyticsProvider, Provider contextProvider, Provider resourcesProvider, Provider preferencesProvider, Provider aggregatePortfolioSettingsProvider, Provider subscriptionManagerProvider, Provider authSessionProvider, Provider tabNavigatorProvider, Provider backupControllerProvider, Provider reactionControllerProvider, Provider transactionRepositoryProvider) {
        return new MainPresenterProvider(backupServiceProvider, restoreServiceProvider, analyticsProvider, contextProvider, resourcesProvider, preferencesProvider, aggregatePortfolioSettingsProvider, subscriptionManagerProvider, authSessionProvider, tabNavigatorProvider, backupControllerProvider, reactionControllerProvider, transactionRepositoryProvider);
    }

    /**
     * Takes already resolved values, except backupController and reactionController, which arrive
     * as Lazy handles and are passed on unresolved. The parameter order mirrors the
     * SettingsViewModel constructor.
     */
    public static SettingsViewModel newInstance(BackupService backupService, RestoreService restoreService, Analytics analytics, Context context, Resources resources, SyncPreferences preferences, AggregatePortfolioSettings aggregatePortfolioSettings, SubscriptionManager subscriptionManager, AuthSession authSession, TabNavigator tabNavigator, Lazy backupController, Lazy reactionController, TransactionRepository transactionRepository) {
        return new SettingsViewModel(backupService, restoreService, analytics, context, resources, preferences, aggregatePortfolioSettings, subscriptionManager, authSession, tabNavigator, backupController, reactionController, transactionRepository);
    }

    @Override
    public SettingsViewModel get() {
        // DoubleCheck.lazy gives each call its own Lazy, which asks the provider once on its first
        // get() and returns the cached object afterwards. The backup and reaction controllers are
        // therefore created only when the view model uses them, and at most once per view model.
        // The other eleven providers are called in parameter order, and one that returns the wrong
        // type fails here with ClassCastException.
        return newInstance((BackupService) this.backupServiceProvider.get(), (RestoreService) this.restoreServiceProvider.get(), (Analytics) this.analyticsProvider.get(), (Context) this.contextProvider.get(), (Resources) this.resourcesProvider.get(), (SyncPreferences) this.preferencesProvider.get(), (AggregatePortfolioSettings) this.aggregatePortfolioSettingsProvider.get(), (SubscriptionManager) this.subscriptionManagerProvider.get(), (AuthSession) this.authSessionProvider.get(), (TabNavigator) this.tabNavigatorProvider.get(), DoubleCheck.lazy(this.backupControllerProvider), DoubleCheck.lazy(this.reactionControllerProvider), (TransactionRepository) this.transactionRepositoryProvider.get());
    }
}
