package com.velleto.galvaro.common.di;

import actions.Action;
import app.OnboardingFlow;
import ads.applovin.nativecache.ApplovinNativeAdCache;
import aggregate.AggregatePortfolioSettings;
import analytics.AnalyticsClient;
import analytics.CrashReporter;
import android.content.Context;
import androidx.lifecycle.ViewModel;
import app.account.AccountFragment;
import app.account.presentation.AccountViewModel;
import app.ads.NativeAdDelegate;
import app.analytics.AmplitudeAnalytics;
import app.analytics.FirebaseTracker;
import app.auth.LoginFlow;
import app.auth.UserSession;
import app.base.ApplicationMembersInjector;
import app.base.BaseActivityInjector;
import app.billing.BillingApi;
import app.billing.PurchaseCache;
import app.billing.TimeProvider;
import app.billing.stripe.StripeCoordinator;
import app.common.models.SubscriptionManager;
import app.common.models.TabNavigator;
import app.dashboard.DashboardPreferences;
import app.dashboard.DashboardPreferencesFactory;
import app.injection2.DeviceIdController;
import app.injection2.InstallSourceDetectorFactory;
import app.injection2.RateManager;
import app.injection2.RateManagerFactory;
import app.navigation.FragmentNavigator;
import app.navigation.NavigationActivityInjector;
import app.navigation.NavigatorFactory;
import app.navigation.PresenterInjector;
import app.quota.QuotaExceededService;
import app.whatsnew.WhatsNewController;
import app.yahoo.YahooMarketProvider;
import app.search.SearchTickerWrapperHostFragment;
import com.velleto.galvaro.screens.search.ui.viewmodel.FilterViewModel;
import app.whatsnew.prefs.WhatsNewPrefs;
import app.settings.BackupController;
import app.settings.BackupControllerProvider;
import app.settings.FieldInjector;
import app.settings.MainPresenterProvider;
import app.settings.SettingsFragment;
import app.settings.SettingsViewModel;
import app.settings.ThemePreferences;
import app.settings.ThemePreferencesProvider;
import app.splash.MainViewModel;
import app.subscriptions.StripeSubscriptionManager;
import app.sync.SyncController;
import backup.BackupService;
import backup.RestoreService;
import com.velleto.galvaro.common.ui.GalvaroApplication;
import com.velleto.galvaro.screens.main.ui.MainFragment;
import com.velleto.galvaro.screens.main.ui.NavigationActivity;
import consent.ConsentManager;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dependencies.AppDependency;
import di.RemoteConfig;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import javax.inject.Provider;
import news.NewsArticleReader;
import portfolioscreen.PortfolioNavigator;
import preferences.SyncPreferences;
import services.AppService;
import ticker.presentation.TickerTabHostPresenter;
import ticker.ui.TickerTabHostFragment;
import tickerscreen.TickerNavigator;
import tickersearch.SearchTickerFragment;
import tickersearch.SearchTickerViewModel;
import transactions.TransactionRepository;
import viewmodel.ViewModelFactory;
import app.data.news.NewsCacheStoreFactory;
import app.data.news.NewsDashboardRepositoryFactory;
import app.news.NewsPreferencesFactory;
import app.news.NewsRepo;
import app.news.NewsRepoFactory;
import bb.IdeasFieldsUseCase;
import cb.Coordinator;
import feedoptions.FeedOptions;
import feeds.FeedFragment;
import feeds.FeedViewModel;
import feeds.FeedViewModelFactory;
import feedsource.FeedSource;
import ideas.IdeasFragment;
import ideas.IdeasViewModel;
import news.SourceProvider;
import news2.NewsApiFactory;
import news2.NewsApiModule;
import news2.RetrofitBuilderFactory;
import news3.NewsRepository;
import news3.Prefs;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import vb.LocaleProvider;

/**
 * The app's object graph, written by hand in the form Dagger generates (no annotation processing runs here).
 * It builds each object through the first commit's factories, providers and members injectors, keeps the
 * app-wide ones single, and hands dagger-android's injectors to the application, the activity and its screens.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerAppComponent {
  private final GalvaroApplication application;

  private final Provider<Context> contextProvider;

  private final Provider<RemoteConfig> remoteConfigProvider = DoubleCheck.provider(RemoteConfig::new);

  private final Provider<CrashReporter> crashReporterProvider = DoubleCheck.provider(CrashReporter::new);

  private final Provider<AnalyticsClient> analyticsClientProvider;

  private final Provider<ThemePreferences> themePreferencesProvider;

  private final Provider<DashboardPreferences> dashboardPreferencesProvider;

  private final Provider<SyncPreferences> syncPreferencesProvider;

  private final Provider<UserSession> userSessionProvider = DoubleCheck.provider(UserSession::new);

  private final Provider<LoginFlow> loginFlowProvider = DoubleCheck.provider(LoginFlow::new);

  private final Provider<TransactionRepository> transactionRepositoryProvider = DoubleCheck.provider(TransactionRepository::new);

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  private final Provider<ApplovinNativeAdCache> nativeAdCacheProvider;

  private final Provider<FragmentNavigator> rootNavigatorProvider = DoubleCheck.provider(NavigatorFactory.getInstance());

  private final Provider<TickerNavigator> tickerNavigatorProvider = DoubleCheck.provider(TickerNavigator::new);

  private final Provider<PortfolioNavigator> portfolioNavigatorProvider = DoubleCheck.provider(PortfolioNavigator::new);

  private final Provider<TabNavigator> syncControllerProvider = DoubleCheck.provider(SyncController::new);

  private final Provider<NewsArticleReader> newsArticleReaderProvider = DoubleCheck.provider(NewsArticleReader::new);

  private final Provider<QuotaExceededService> quotaExceededServiceProvider;

  private final Provider<YahooMarketProvider> yahooMarketProviderProvider;

  private final Provider<BackupController> backupControllerProvider;

  private final Provider<RateManager> rateManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<NewsRepository> newsRepositoryProvider = DoubleCheck.provider(
      () -> new NewsRepository(DoubleCheck.lazy(HttpClientModule.INSTANCE::provideOkHttpClient)));

  private final Provider<WhatsNewController> whatsNewControllerProvider;

  /** The application's injector: the activity and every screen, wherever it is shown. */
  private final Provider<DispatchingAndroidInjector<Object>> activityInjectorProvider;

  /** The screens' injector, which the activity hands its screens. */
  private final Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider;

  private DaggerAppComponent(GalvaroApplication application) {
    this.application = application;
    this.contextProvider = () -> application;
    this.analyticsClientProvider = DoubleCheck.provider(() -> new AnalyticsClient(
        Arrays.asList(new AmplitudeAnalytics(application), new FirebaseTracker(application))));
    this.themePreferencesProvider = DoubleCheck.provider(ThemePreferencesProvider.create(contextProvider));
    this.dashboardPreferencesProvider = DoubleCheck.provider(DashboardPreferencesFactory.create(contextProvider));
    this.syncPreferencesProvider = DoubleCheck.provider(() -> new SyncPreferences(application));
    this.subscriptionManagerProvider = DoubleCheck.provider(() -> new StripeSubscriptionManager(
        InstallSourceDetectorFactory.newInstance(application),
        new BillingApi(DoubleCheck.lazy(HttpClientModule.INSTANCE::provideOkHttpClient)),
        new PurchaseCache(application), userSessionProvider.get(), crashReporterProvider.get(), new TimeProvider(),
        new StripeCoordinator()));
    this.nativeAdCacheProvider = DoubleCheck.provider(() -> new ApplovinNativeAdCache(analyticsClientProvider.get(),
        new ConsentManager(subscriptionManagerProvider.get()), remoteConfigProvider.get(), subscriptionManagerProvider.get()));
    this.quotaExceededServiceProvider = DoubleCheck.provider(() -> new QuotaExceededService(
        subscriptionManagerProvider.get(), transactionRepositoryProvider.get()));
    this.backupControllerProvider = DoubleCheck.provider(BackupControllerProvider.create(loginFlowProvider));
    this.yahooMarketProviderProvider = DoubleCheck.provider(() -> YahooModule.INSTANCE.provideYahooMarketProvider(
        application, crashReporterProvider.get(), remoteConfigProvider.get()));
    this.rateManagerProvider = DoubleCheck.provider(RateManagerFactory.create(contextProvider, remoteConfigProvider,
        rootNavigatorProvider));
    Provider<SettingsViewModel> settingsViewModelProvider = MainPresenterProvider.create(BackupService::new,
        RestoreService::new, analyticsClientProvider, contextProvider, application::getResources, syncPreferencesProvider,
        () -> new AggregatePortfolioSettings(application), subscriptionManagerProvider, userSessionProvider,
        syncControllerProvider, backupControllerProvider, rateManagerProvider, transactionRepositoryProvider);
    Map<Class<? extends ViewModel>, Provider<? extends ViewModel>> viewModels = new HashMap<>();
    viewModels.put(MainViewModel.class, MainViewModel::new);
    viewModels.put(SettingsViewModel.class, settingsViewModelProvider);
    viewModels.put(AccountViewModel.class, () -> new AccountViewModel(userSessionProvider.get()));
    viewModels.put(TickerTabHostPresenter.class, TickerTabHostPresenter::new);
    viewModels.put(SearchTickerViewModel.class, () -> new SearchTickerViewModel(yahooMarketProviderProvider.get(),
        new FilterViewModel(application)));
    NewsApiModule newsApiModule = new NewsApiModule();
    Provider<NewsRepo> newsRepoProvider = DoubleCheck.provider(NewsRepoFactory.create(contextProvider,
        SourceProvider.create(NewsApiFactory.create(newsApiModule, RetrofitBuilderFactory.create(newsApiModule,
            RxJava2CallAdapterFactory::create, HttpClientModule.INSTANCE::provideOkHttpClient))),
        NewsPreferencesFactory.create(contextProvider)));
    viewModels.put(FeedViewModel.class, FeedViewModelFactory.create(() -> new FeedSource(newsRepoProvider.get(),
        NewsCacheStoreFactory.create(), NewsDashboardRepositoryFactory.create()), FeedOptions::new));
    viewModels.put(IdeasViewModel.class, () -> new IdeasViewModel(
        new IdeasFieldsUseCase(newsRepositoryProvider.get(), nativeAdCacheProvider.get()), new Prefs(application),
        nativeAdCacheProvider.get(), new Coordinator(rootNavigatorProvider.get()), new LocaleProvider(),
        analyticsClientProvider.get()));
    this.viewModelFactoryProvider = DoubleCheck.provider(() -> new ViewModelFactory(viewModels));
    this.whatsNewControllerProvider = () -> new WhatsNewController(application, new WhatsNewPrefs(application),
        DoubleCheck.lazy(() -> new OnboardingFlow(application)), nativeAdCacheProvider.get());
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragments = new HashMap<>();
    fragments.put(MainFragment.class, injectorFactory(instance -> injectMainFragment((MainFragment) instance)));
    fragments.put(SettingsFragment.class, injectorFactory(instance -> injectSettingsFragment((SettingsFragment) instance)));
    fragments.put(AccountFragment.class, injectorFactory(instance -> injectAccountFragment((AccountFragment) instance)));
    fragments.put(TickerTabHostFragment.class, injectorFactory(instance -> injectTickerTabHostFragment((TickerTabHostFragment) instance)));
    fragments.put(SearchTickerWrapperHostFragment.class, injectorFactory(
        instance -> injectSearchTickerWrapperHostFragment((SearchTickerWrapperHostFragment) instance)));
    fragments.put(SearchTickerFragment.class, injectorFactory(instance -> injectSearchTickerFragment((SearchTickerFragment) instance)));
    fragments.put(FeedFragment.class, injectorFactory(
        instance -> ((FeedFragment) instance).viewModelFactory = viewModelFactoryProvider.get()));
    fragments.put(IdeasFragment.class, injectorFactory(
        instance -> ((IdeasFragment) instance).viewModelFactory = viewModelFactoryProvider.get()));
    this.fragmentInjectorProvider = DoubleCheck.provider(
        () -> DispatchingAndroidInjector_Factory.newInstance(fragments, Collections.emptyMap()));
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activities = new HashMap<>(fragments);
    activities.put(NavigationActivity.class, injectorFactory(instance -> injectNavigationActivity((NavigationActivity) instance)));
    this.activityInjectorProvider = DoubleCheck.provider(
        () -> DispatchingAndroidInjector_Factory.newInstance(activities, Collections.emptyMap()));
  }

  public static DaggerAppComponent create(GalvaroApplication application) {
    return new DaggerAppComponent(application);
  }

  private static Provider<AndroidInjector.Factory<?>> injectorFactory(AndroidInjector<Object> injector) {
    return () -> (AndroidInjector.Factory) instance -> injector;
  }

  public CrashReporter crashReporter() {
    return crashReporterProvider.get();
  }

  /** The rows that show ads in the app's lists, in both native-ad layouts. */
  public Action[] adProviders() {
    return new Action[] {new NativeAdDelegate(nativeAdCacheProvider.get(), false),
        new NativeAdDelegate(nativeAdCacheProvider.get(), true)};
  }

  public void inject(GalvaroApplication instance) {
    ApplicationMembersInjector.injectAppService(instance, new AppService());
    ApplicationMembersInjector.injectOnboardingController(instance, DoubleCheck.lazy(subscriptionManagerProvider));
    ApplicationMembersInjector.injectAnalytics(instance, analyticsClientProvider.get());
    ApplicationMembersInjector.injectFirstAndroidInjector(instance, activityInjectorProvider.get());
    ApplicationMembersInjector.injectAnalyticsClient(instance, analyticsClientProvider.get());
    ApplicationMembersInjector.injectAppDependency(instance, new AppDependency());
    ApplicationMembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    ApplicationMembersInjector.injectThemePreferences(instance, themePreferencesProvider.get());
    ApplicationMembersInjector.injectSecondAndroidInjector(instance, fragmentInjectorProvider.get());
  }

  private void injectNavigationActivity(NavigationActivity instance) {
    BaseActivityInjector.injectAndroidInjector(instance, fragmentInjectorProvider.get());
    NavigationActivityInjector.injectAdController(instance, nativeAdCacheProvider.get());
    NavigationActivityInjector.injectQuotaExceededService(instance, quotaExceededServiceProvider.get());
    NavigationActivityInjector.injectNewsArticleReader(instance, newsArticleReaderProvider.get());
    NavigationActivityInjector.injectPortfolioNavigator(instance, portfolioNavigatorProvider.get());
    NavigationActivityInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    NavigationActivityInjector.injectRootNavigator(instance, rootNavigatorProvider.get());
    NavigationActivityInjector.injectSplashViewModelFactory(instance, viewModelFactoryProvider.get());
    NavigationActivityInjector.injectSubscriptionsController(instance, subscriptionManagerProvider.get());
    NavigationActivityInjector.injectUserController(instance, userSessionProvider.get());
    NavigationActivityInjector.injectTickerNavigator(instance, tickerNavigatorProvider.get());
    NavigationActivityInjector.injectSyncController(instance, syncControllerProvider.get());
  }

  private void injectMainFragment(MainFragment instance) {
    PresenterInjector.injectPresenter(instance, whatsNewControllerProvider.get());
  }

  private void injectSettingsFragment(SettingsFragment instance) {
    FieldInjector.setNavigator(instance, DoubleCheck.lazy(subscriptionManagerProvider));
    FieldInjector.setLoginFlow(instance, backupControllerProvider.get());
    FieldInjector.setBackupManager(instance, dashboardPreferencesProvider.get());
    FieldInjector.setNotifications(instance, new DeviceIdController(application));
    FieldInjector.setLoginFlowController(instance, loginFlowProvider.get());
    FieldInjector.setLocalStore(instance, newsArticleReaderProvider.get());
    FieldInjector.setTrackers(instance, remoteConfigProvider.get());
    FieldInjector.setAccountManager(instance, subscriptionManagerProvider.get());
    FieldInjector.setPreferences(instance, syncPreferencesProvider.get());
    FieldInjector.setThemePreferences(instance, themePreferencesProvider.get());
    FieldInjector.setLoginLauncher(instance, viewModelFactoryProvider.get());
  }

  private void injectAccountFragment(AccountFragment instance) {
    instance.accountViewModelFactory = viewModelFactoryProvider.get();
    instance.subscriptionsController = DoubleCheck.lazy(subscriptionManagerProvider);
  }

  private void injectTickerTabHostFragment(TickerTabHostFragment instance) {
    instance.viewModelFactory = viewModelFactoryProvider.get();
    instance.tickerNavigator = tickerNavigatorProvider.get();
  }

  /** The search page reports to the activity's ticker listener. */
  private void injectSearchTickerWrapperHostFragment(SearchTickerWrapperHostFragment instance) {
    instance.tickerListener = ((NavigationActivity) instance.requireActivity()).getTickerCallbacks();
  }

  /** The search reports to the callbacks of the page that hosts it. */
  private void injectSearchTickerFragment(SearchTickerFragment instance) {
    instance.viewModelFactory = viewModelFactoryProvider.get();
    instance.callbacks = ((SearchTickerWrapperHostFragment) instance.requireParentFragment()).getTickerSearchCallbacks();
  }
}
