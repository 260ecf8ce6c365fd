/*
 * Builds the app-wide objects once and each screen's objects when asked. Field initializers make
 * the singletons that need nothing else; the constructor assigns the rest in dependency order,
 * fills one map of view-model providers and one of screen injectors, then copies the screen map
 * into an activity map that adds the activity and the sync worker. Screens get their view models
 * through the one ViewModelFactory over the first map, and inject(application) hands both
 * dispatching injectors to the application, after which each injected object asks these providers
 * for its collaborators.
 */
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
import brief.ProfitLossPrefsProvider;
import com.velleto.galvaro.portfolio.brief.data.ProfitLossPrefs;
import profitloss.ProfitLossFragment;
import profitloss.ProfitLossViewModel;
import app.base.BaseActivityInjector;
import app.billing.BillingApi;
import app.billing.PurchaseCache;
import app.billing.TimeProvider;
import app.billing.stripe.StripeCoordinator;
import app.common.models.SubscriptionManager;
import app.common.models.TabNavigator;
import app.dashboard.DashboardPreferences;
import app.dashboard.DashboardPreferencesFactory;
import app.dashboard.DashboardFragment;
import app.dashboard.DashboardPresenter;
import app.dashboard2.DashboardRepository;
import app.dashboard3.DashboardItemFactory;
import app.dashboard3.NewsDashboardProvider;
import app.navigation2.DashboardNavigator;
import app.navigation2.DashboardNavigatorFactory;
import app.navigation2.MainNavigator;
import app.navigation2.MainNavigatorFactory;
import app.injection2.DeviceIdController;
import app.injection2.InstallSourceDetectorFactory;
import app.injection2.RateManager;
import app.injection2.RateManagerFactory;
import app.nav.ActionDialogProvider;
import app.nav.AppSettingsFragmentProvider;
import app.nav.DialogNavigator;
import app.navigation.FragmentNavigator;
import app.navigation.NavigationActivityInjector;
import app.navigation.NavigatorFactory;
import app.navigation.PresenterInjector;
import app.quota.QuotaExceededService;
import app.whatsnew.WhatsNewController;
import app.yahoo.YahooMarketProvider;
import app.dialog.DialogDelegateProvider;
import app.index.IndexProviderFactory;
import app.cash.CashRepositoryBinder;
import app.cash.CashRepositoryModule;
import app.cash.CashRepositoryProvider;
import app.cashflow.ui.CashTransactionsFragment;
import app.exchange.CurrencyExchangeFragment;
import app.exchange.CurrencyExchangeUseCase;
import app.exchange.CurrencyExchangeViewModel;
import app.market.data.MarketDataProvider;
import gartavia.MissingPricesFragment;
import navigation.TickerCustomPriceNavigator;
import usecases.GetTickerYearFieldsUseCase;
import usecases.SaveTickerCustomPriceUseCase;
import app.ticker.TickerBriefFragment;
import app.ticker.TickerBriefViewModel;
import app.treasury.TreasuryApiFactory;
import app.fenvotix.TreasuryMarketDataProvider;
import app.treasury.TreasuryModule;
import binanceapi.BinanceMarketDataProvider;
import bitfinex.StatsApiProvider;
import chartdata.ChartDataSource;
import coordinator.TickerCoordinator;
import domain.GetTickerBriefFieldsUseCase;
import exchange.binance.BinanceApiProvider;
import exchange.binance.BinanceModule;
import exchange.binance.BinanceRepositoryProvider;
import exchange.stooq.StooqApiProvider;
import exchange.stooq.StooqModule;
import exchange.stooq.StooqRepositoryProvider;
import exchange.stooq.StooqRetrofitBuilderProvider;
import java.util.EnumMap;
import java.util.List;
import markets.bitfinex.BitfinexTickerSource;
import options.ProviderType;
import portfolio.PortfolioViewModel;
import portfolio.PortfolioViewModelFactory;
import stooqapi.StooqMarketDataProvider;
import ticker.ui.TickerOverviewFragment;
import app.portfolios.PortfolioListFragment;
import app.portfolios.PortfolioListViewModel;
import converter.PortfolioCsvConverter;
import editportfolio.EditPortfolioFragment;
import editportfolio.EditPortfolioViewModel;
import portfolios.PortfolioRepository;
import app.di.presenter.ImportFileCoordinator;
import app.di.presenter.PortfolioFieldsFragment;
import app.di.presenter.PortfolioFieldsViewModel;
import app.di.presenter.ScreenComponentFactory;
import app.fields.dividend.DividendFieldsMapper;
import app.fields.general.GeneralFieldsMapper;
import app.fields.holding.HoldingFieldsMapper;
import app.fields.performance.PerformanceFieldsMapper;
import app.fields.price.PriceFieldsMapper;
import app.fields.profit.ProfitFieldsMapper;
import app.fields.settings.FieldSettingsMapper;
import app.fields.settings.FieldSettingsStore;
import app.fields.valuation.ValuationFieldsMapper;
import holdings.HoldingRepository;
import provider.SingletonProvider;
import provider.WrapperProvider;
import ui.PortfolioFlowBuilder;
import usecase.DeletePortfolioUseCase;
import app.di.network.BcsApiProvider;
import app.di.network.BcsRepositoryProvider;
import app.di.network.MoexApiProvider;
import app.di.network.NetworkModule;
import app.di.network.RetrofitBuilderProvider;
import app.indexes.IndexesLoaderFactory;
import app.indexes.IndicesTabPresenter;
import app.market.api.ApiRepository;
import app.market.data.MarketRepository;
import app.market.data.MarketSupport;
import app.market.data.MarketsByCountry;
import app.market.data2.MarketDataSource;
import app.market.data2.MarketDataSourceFactory;
import app.network.ApiModule;
import app.network.ClientFactory;
import app.network.InvestingProvider;
import app.network.MobileApiFactory;
import app.network.RepositoryFactory;
import app.network.WebApiFactory;
import app.tradingview.ScannerApi;
import app.tradingview.TradingViewProvider;
import repository.IndexesRepository;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import analytics.Analytics;
import app.currencypairs.TickerListRepo;
import app.market.coordinator.MarketTabCoordinator;
import app.market.prefs.MarketPrefs;
import app.market.tab.EtfListFragment;
import app.market.tab.EtfMarketTab;
import app.market.tab.EtfMarketTabFactory;
import app.market.tab.TabFragmentInjector;
import app.market.usecase.ClearCachedTickersUseCase;
import app.market.usecase.GetTabFieldsUseCase;
import app.presenter.factory.CountryPickerPresenter;
import app.presenter.factory.PresenterFactory;
import app.presenter.factory.PresenterModel;
import app.tickers.EtfListRepo;
import app.tickers.EtfListRepoProvider;
import app.tickers.StockListRepo;
import app.tickers.StockListRepoProvider;
import app.ui.country.CountryPickerFragment;
import base.BaseListFragment;
import bitfinex.BitfinexModule;
import bitfinex.BookApiProvider;
import bitfinex.DefaultApiProvider;
import bitfinex.DefaultBuilderProvider;
import bitfinex.ImplProvider;
import bitfinex.PubApiProvider;
import bitfinex.PubBuilderProvider;
import com.google.gson.Gson;
import com.velleto.galvaro.markets.ui.favorites.FavoritesViewModel;
import com.velleto.galvaro.markets.ui.favorites.data.FavoritePrefs;
import com.velleto.galvaro.markets.ui.favorites.data.FavoritesRepository;
import feature.market.CryptoFieldsPresenterProvider;
import feature.market.CryptoListRepositoryProvider;
import feature.market.MarketTab;
import feature.market.MarketTabInjector;
import feature.market.MarketTabPresenter;
import feature.market.MarketTabPresenterProvider;
import forex.ForexFieldsPresenter;
import forex.ForexListFactory;
import forex.ForexTabPresenter;
import market.commodities.CommoditiesRepositoryFactory;
import market.commodities.CommoditiesTabPresenter;
import okhttp3.OkHttpClient;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import stocks.StocksFragment;
import stocks.StocksViewModel;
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
import app.startup.StartupConfig;
import app.startup.StartupListener;
import app.startup.StartupMetricsReporter;
import app.sync.PortfolioSyncManager;
import app.sync.SyncController;
import app.sync.SyncWorkerInjector;
import cloud.CloudPortfolioRepository;
import cloud.CloudTransactionsRepository;
import com.velleto.galvaro.sync.data.service.SyncWorker;
import di.subscriptions.SubscriptionPresenterFactory;
import holdings.HoldingRepository;
import syncservice.NotesSyncManager;
import syncservice.TransactionsSyncManager;
import zg.GetForbiddenPortfoliosService;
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
import androidx.fragment.app.Fragment;
import app.notes.NoteNavigationTabFragment;
import com.velleto.galvaro.screens.transaction.ui.block.PortfolioTickerBlockFragment;
import edittransaction.AddTransactionFragment;
import edittransaction.EditStoredTransactionFragment;
import app.sheets.PortfolioSheetLauncher;
import app.sheets.TransactionFlowNavigator;
import holdings.InvalidateHoldingUseCase;
import operations.DeleteTransactionUseCase;
import operations.DuplicateTransactionUseCase;
import operations.MoveTransactionUseCase;
import operations.SaveTransactionUseCase;
import prices.PriceUpdateService;
import sheets.SheetsCoordinator;
import transactions.ReportViewModel;
import transactions.TransactionListViewModel;
import usecases.GetTransactionFieldsUseCase;
import usecases.ReopenPositionUseCase;
import edittransaction.EditTransactionFragment;
import edittransaction.EditTransactionRouter;
import edittransaction.TransactionHostFragment;
import notenavigation.TransactionNoteNavigator;
import portfolios.PortfoliosHostFragment;
import transactionviewmodels.NoteViewModel;
import transactionviewmodels.TransactionViewModel;
import app.notes.ui.BaseNotesFragment;
import app.notes.ui.NotesNavigatorBinder;
import io.reactivex.schedulers.Schedulers;
import navigation.NoteListNavigator;
import noteeditor.NoteEditor;
import notes.sync.NoteRepository;
import presenter.NotesPresenter;
import app.common.models.VibroController;
import app.portfoliodetails.presentation.PortfolioDetailsPresenter;
import app.portfoliodetails.presentation.PortfolioDetailsSharedViewModel;
import app.portfoliodetails.ui.PortfolioDetailsHostFragment;
import app.portfoliodetails.ui.PortfolioDetailsTabHostFragment;
import navigation.PortfolioDetailsFlowNavigatorProvider;
import app.portfoliodetails.ui.PortfolioNotesTabFragment;
import com.velleto.galvaro.screens.portfoliodetails.data.PortfolioPrefs;
import holdings.HoldingsService;
import app.annualreport.AnnualReportNavigator;
import app.annualreport.AnnualReportViewModel;
import app.annualreport.PortfolioDetailsAnnualReportFragment;
import app.reports.PeriodSectionBuilderProvider;
import app.reports.PrepareAnnualReportUseCase;
import app.reports.ReportPresenterProvider;
import app.reports.ReportProviderFactory;
import app.reports.ReportUseCases;
import app.reports.ReportUseCasesProvider;
import com.velleto.galvaro.portfolio.revenue.data.AnnualReportPrefs;
import revenue.RevenuePeriodsUseCase;
import usecases.AnnualUseCase;
import usecases.BeginningBalanceUseCase;
import usecases.CagrUseCase;
import usecases.CashFlowUseCase;
import usecases.DividendUseCase;
import usecases.EndingBalanceUseCase;
import usecases.FeesUseCase;
import usecases.MissingPairsUseCase;
import usecases.PeriodUseCase;
import usecases.ProfitLossUseCase;
import usecases.ReturnUseCase;
import usecases.TaxUseCase;
import holdings.InvalidateHoldingUseCase;
import app.injection2.TapTargetHintControllerFactory;
import app.portfoliodetails.ui.HoldingListFragment;
import demo.CheckPortfolioIsDemoService;
import navigation.HoldingsNavigator;
import navigation.TransactionActionsNavigator;
import navigation.TransactionsNavigator;
import navigation.HoldingsNavigatorProvider;
import portfolio.PortfolioDetailsTabNavigator;
import navigation.PortfolioDetailsFlowNavigator;
import navigation.AssetAllocationNavigator;
import navigation.AssetAllocationNavigatorProvider;
import allocation.AssetAllocationPrefsProvider;
import app.portfoliodetails.AssetAllocationPresenter;
import app.portfoliodetails.ui.AssetAllocationFragment;
import app.portfoliodetails.ui.PortfolioReportsFragment;
import com.velleto.galvaro.screens.portfoliodetails.ui.prefs.AssetAllocationPrefs;
import payouts2.PayoutsViewModelFactory;
import payouts2.PayoutsDetailsViewModel;
import payouts2.PayoutsDetailsViewModelFactory;
import com.velleto.galvaro.portfolio.payouts.data.PayoutsPrefs;
import ticker.ui.TickerPayoutsFragment;
import payoutsdata.PayoutsRepository;
import ui.portfolio.details.PayoutsNavigator;
import ui.portfolio.details.PayoutsViewModel;
import ui.portfolio.details.PortfolioDetailsTabFragment;
import navigation.PortfolioNavigatorProvider;
import portfolio.items.PortfolioItemsBuilder;
import presentation.CashTransactionsPresenter;
import presentation.HoldingListPresenter;
import presentation.MissingTickersViewModel;
import quota.QuotaChecker;
import ticker.ui.TickerNotesFragment;
import app.billing.stripe.StripeBillingPresenter;
import app.billing.stripe.StripeBottomSheet;
import app.billing.ui.SubscriptionsSheet;
import app.billing.ui.SubscriptionsViewModel;
import app.subscription.stripe.StripeSubInfoSheet;
import app.subscription.stripe.SubscriptionInfoViewModel;
import app.subscriptions.composite.ObvonexPresenterFactory;
import app.subscriptions.playbilling.GPlaySubscriptionController;
import billing.SubscriptionCoordinator;
import billing.SubscriptionPresenter;
import billing.YookassaBottomSheet;
import com.velleto.galvaro.subscriptions.obvonex.ObvonexController;
import obvonex.ObvonexService;
import obvonex.flow.AdVersion;
import obvonex.flow.ObvonexBottomSheet;
import obvonex.flow.SubscriptionFlow;
import subscription.yookassa.YookassaSubInfoViewModel;
import subscription.yookassa.YookassaSubscriptionInfoSheet;
import yookassa.YookassaApi;
import yookassa.YookassaController;
import yookassa.YookassaPrefs;

/**
 * The app's object graph, written by hand in the form Dagger generates (no annotation processing runs here).
 * It builds each object through the first commit's factories, providers and members injectors, keeps the
 * app-wide ones single, and hands dagger-android's injectors to the application, the activity and its screens.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerAppComponent {
  // Set first in the constructor; it is the Context and the source of Resources and the content
  // resolver for the providers below.
  private final GalvaroApplication application;

  // A provider that always returns the application, assigned at the top of the constructor because
  // the preference, rate and market providers built later take it as an argument.
  private final Provider<Context> contextProvider;

  // DoubleCheck.provider keeps the first object it makes, so every get() here returns one
  // RemoteConfig for the component's life; fields without it make a new object at each get().
  private final Provider<RemoteConfig> remoteConfigProvider = DoubleCheck.provider(RemoteConfig::new);

  // One CrashReporter, shared by the market providers, billing, the annual report and the sync
  // worker.
  private final Provider<CrashReporter> crashReporterProvider = DoubleCheck.provider(CrashReporter::new);

  // Assigned in the constructor over both analytics trackers; the application, its view models and
  // the country picker all get this one client.
  private final Provider<AnalyticsClient> analyticsClientProvider;

  // Theme, dashboard and sync preferences are each assigned once in the constructor, since they
  // need the Context or the application set first.
  private final Provider<ThemePreferences> themePreferencesProvider;

  private final Provider<DashboardPreferences> dashboardPreferencesProvider;

  private final Provider<SyncPreferences> syncPreferencesProvider;

  // One UserSession: the sync controller, the billing managers, the account screen and every
  // payment presenter read this same object.
  private final Provider<UserSession> userSessionProvider = DoubleCheck.provider(UserSession::new);

  // One LoginFlow, shared by the backup controller and the settings screen.
  private final Provider<LoginFlow> loginFlowProvider = DoubleCheck.provider(LoginFlow::new);

  // One TransactionRepository behind portfolios, holdings, reports, payouts, quota checks and
  // sync; no other instance is made in the component.
  private final Provider<TransactionRepository> transactionRepositoryProvider = DoubleCheck.provider(TransactionRepository::new);

  // Assigned in the constructor, after the four billing controllers it is built from.
  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  // DoubleCheck.lazy defers provideOkHttpClient until the API first needs a client; each such lazy
  // calls it on its own, apart from okHttpClientProvider below.
  private final Provider<BillingApi> billingApiProvider = DoubleCheck.provider(
      () -> new BillingApi(DoubleCheck.lazy(HttpClientModule.INSTANCE::provideOkHttpClient)));

  // Stripe's coordinator and manager are assigned in the constructor; the manager takes the
  // coordinator, and StripeBottomSheet and StripeBillingPresenter get that same coordinator.
  private final Provider<StripeCoordinator> stripeCoordinatorProvider;

  private final Provider<StripeSubscriptionManager> stripeManagerProvider;

  // One SubscriptionCoordinator for YookassaController, SubscriptionPresenter and
  // YookassaBottomSheet's coordinator field, so the sheet and its presenter open pages through the
  // same object.
  private final Provider<SubscriptionCoordinator> yookassaCoordinatorProvider;

  // The Yookassa API, its client deferred like the billing API's; the controller and
  // SubscriptionPresenter share it.
  private final Provider<YookassaApi> yookassaApiProvider = DoubleCheck.provider(
      () -> new YookassaApi(DoubleCheck.lazy(HttpClientModule.INSTANCE::provideOkHttpClient)));

  // One YookassaPrefs, shared by the controller and SubscriptionPresenter.
  private final Provider<YookassaPrefs> yookassaPrefsProvider;

  // One YookassaController, given to the composite subscription manager, SubscriptionPresenter and
  // YookassaSubInfoViewModel.
  private final Provider<YookassaController> yookassaControllerProvider;

  // The one AdVersion that ObvonexController, SubscriptionFlow and ObvonexBottomSheet all take as
  // their coordinator.
  private final Provider<AdVersion> obvonexCoordinatorProvider;

  // ObvonexService with its own deferred HTTP client, shared by ObvonexController and
  // SubscriptionFlow.
  private final Provider<ObvonexService> obvonexServiceProvider = DoubleCheck.provider(
      () -> new ObvonexService(DoubleCheck.lazy(HttpClientModule.INSTANCE::provideOkHttpClient)));

  private final Provider<ObvonexController> obvonexControllerProvider;

  // The one native-ad cache: both ad delegates, the activity, the ideas use case and every list
  // presenter that shows ads draw from it.
  private final Provider<ApplovinNativeAdCache> nativeAdCacheProvider;

  // The one FragmentNavigator that the billing coordinators, the Google Play controller, the rate
  // manager, the ideas Coordinator, several view models and the activity are given.
  private final Provider<FragmentNavigator> rootNavigatorProvider = DoubleCheck.provider(NavigatorFactory.getInstance());

  // TickerNavigator and PortfolioNavigator are single; the activity, the market tabs' coordinators
  // and the portfolio list get these instances.
  private final Provider<TickerNavigator> tickerNavigatorProvider = DoubleCheck.provider(TickerNavigator::new);

  private final Provider<PortfolioNavigator> portfolioNavigatorProvider = DoubleCheck.provider(PortfolioNavigator::new);

  /** The dashboard's navigator, attached to the dashboard while it shows, and the navigator its cells open things through. */
  private final Provider<DashboardNavigator> dashboardNavigatorProvider = DoubleCheck.provider(DashboardNavigatorFactory.create());

  // Must stay below the ticker, portfolio and dashboard navigators it reads, since a field
  // initializer may only name fields declared above it; DashboardFragment gets this and the
  // dashboard navigator, the same instances.
  private final Provider<MainNavigator> mainNavigatorProvider = DoubleCheck.provider(
      MainNavigatorFactory.create(tickerNavigatorProvider, portfolioNavigatorProvider, dashboardNavigatorProvider));

  // Goes through application() rather than the field: this initializer runs before the constructor
  // assigns the final field, and Java rejects naming it there, while the lambda itself only runs
  // after construction.
  private final Provider<SyncController> syncControllerProvider =
      DoubleCheck.provider(() -> new SyncController(application(), userSessionProvider.get()));

  // One NewsArticleReader for the activity and the settings screen.
  private final Provider<NewsArticleReader> newsArticleReaderProvider = DoubleCheck.provider(NewsArticleReader::new);

  // The quota service and the Yahoo provider are assigned in the constructor; Yahoo serves search,
  // forex, indices, the country lists and the provider map.
  private final Provider<QuotaExceededService> quotaExceededServiceProvider;

  private final Provider<YahooMarketProvider> yahooMarketProviderProvider;

  // The cached OkHttp client that every Retrofit API built in initMarketDataProviders shares,
  // together with the one Gson below.
  private final Provider<OkHttpClient> okHttpClientProvider = DoubleCheck.provider(HttpClientModule.INSTANCE::provideOkHttpClient);

  private final Provider<Gson> gsonProvider = DoubleCheck.provider(Gson::new);

  // Not cached: each get() makes a new RxJava2 call adapter factory for the Retrofit builder
  // asking.
  private final Provider<RxJava2CallAdapterFactory> callAdapterFactoryProvider = RxJava2CallAdapterFactory::create;

  // One TickerListRepo, handed to favourites, the market lists, holdings, transactions, payouts
  // and backup.
  private final Provider<TickerListRepo> tickerListRepoProvider = DoubleCheck.provider(TickerListRepo::new);

  // Declared below TickerListRepo, which its initializer reads; the ticker tabs, the favourites
  // screen and startup metrics share it.
  private final Provider<FavoritesRepository> favoritesRepositoryProvider =
      DoubleCheck.provider(() -> new FavoritesRepository(tickerListRepoProvider.get()));

  // Assigned in the constructor without DoubleCheck, so each list fragment's get() goes back to
  // PresenterFactory.
  private final Provider<CountryPickerPresenter> countryPickerPresenterProvider;

  // One portfolio repository and one dashboard repository for every screen, view model and sync
  // manager.
  private final Provider<PortfolioRepository> portfolioRepositoryProvider = DoubleCheck.provider(PortfolioRepository::new);
  private final Provider<DashboardRepository> dashboardRepositoryProvider = DoubleCheck.provider(DashboardRepository::new);

  // Not cached: each get() makes a new converter over the one TransactionRepository; backup,
  // restore and both sync managers each take one.
  private final Provider<PortfolioCsvConverter> portfolioCsvConverterProvider =
      () -> new PortfolioCsvConverter(transactionRepositoryProvider.get());

  // Backup controller, rate manager and view-model factory are assigned in the constructor, each
  // after the providers it is built from.
  private final Provider<BackupController> backupControllerProvider;

  private final Provider<RateManager> rateManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  // Set from the local of the same name in the constructor; PortfolioFieldsViewModel and
  // PortfolioFieldsFragment get the same coordinator from it.
  private final Provider<ImportFileCoordinator> importFileCoordinatorProvider;

  // The ideas feed's repository, its HTTP client deferred like the billing APIs'.
  private final Provider<NewsRepository> newsRepositoryProvider = DoubleCheck.provider(
      () -> new NewsRepository(DoubleCheck.lazy(HttpClientModule.INSTANCE::provideOkHttpClient)));

  // Assigned in the constructor; uncached, so MainFragment gets a new controller at each
  // injection.
  private final Provider<WhatsNewController> whatsNewControllerProvider;

  // Built with Schedulers.io() and the shared sync controller; the notes screens, the note view
  // models and notes sync share this repository.
  private final Provider<NoteRepository> noteRepositoryProvider =
      DoubleCheck.provider(() -> new NoteRepository(Schedulers.io(), syncControllerProvider.get()));

  // One NoteListNavigator, injected into every notes tab and the notes presenter.
  private final Provider<NoteListNavigator> noteListNavigatorProvider = DoubleCheck.provider(NoteListNavigator::new);

  // Assigned in the constructor; one PortfolioPrefs for the details tab host, the holdings list,
  // its presenter and items builder, and the missing-tickers view model.
  private final Provider<PortfolioPrefs> portfolioPrefsProvider;

  /** The stock and ETF lists by country, each country's from its provider. */
  private Provider<MarketSupport> marketsByCountryProvider;

  // Not final: initMarketDataProviders assigns this, marketsByCountryProvider and
  // bitfinexProvider, and putMarketViewModels reads two of them as objects, so the constructor
  // calls it first.
  private Provider<MarketRepository> investingRepositoryProvider;

  // One BitfinexModule for every Bitfinex API and provider built in the component.
  private final BitfinexModule bitfinexModule = new BitfinexModule();

  private Provider<BitfinexTickerSource> bitfinexProvider;

  /** Each market-data provider by the kind of tickers it serves: where ticker screens get their data. */
  private Provider<Map<ProviderType, MarketDataProvider>> marketDataProvidersProvider;
  // Shared by MissingPricesFragment, the app.portfolio view model and the portfolio router, so the
  // screen and its model reach one navigator.
  private final Provider<TickerCustomPriceNavigator> tickerCustomPriceNavigatorProvider =
      DoubleCheck.provider(TickerCustomPriceNavigator::new);

  /** The application's injector: the activity and every screen, wherever it is shown. */
  private final Provider<DispatchingAndroidInjector<Object>> activityInjectorProvider;

  /** The screens' injector, which the activity hands its screens. */
  private final Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider;
  /**
   * One holdings navigator, attached to the holdings page that shows, for the page and its presenter. No page opens
   * the ticker search or the portfolio picker from it yet, so neither launcher is given.
   */
  private final Provider<HoldingsNavigator> holdingsNavigatorProvider = DoubleCheck.provider(
      HoldingsNavigatorProvider.create(() -> null, () -> null));
  // CashTransactionsPresenter and CashTransactionsFragment get these same two navigators.
  private final Provider<TransactionsNavigator> transactionsNavigatorProvider =
      DoubleCheck.provider(TransactionsNavigator::new);
  private final Provider<TransactionActionsNavigator> transactionActionsNavigatorProvider =
      DoubleCheck.provider(TransactionActionsNavigator::new);
  // One DialogNavigator: the holdings list attaches itself to it when injected, and its presenter
  // is handed the same object.
  private final Provider<DialogNavigator> dialogNavigatorProvider = DoubleCheck.provider(ActionDialogProvider.getInstance());
  /** One navigator for the screens opened over a portfolio's details, attached to the details that show. */
  private final Provider<app.nav.FragmentNavigator> portfolioFlowNavigatorProvider =
      DoubleCheck.provider(AppSettingsFragmentProvider.getInstance());
  // Given to each PortfolioDetailsHostFragment on injection and to the portfolio router.
  private final Provider<PortfolioDetailsFlowNavigator> portfolioDetailsFlowNavigatorProvider =
      DoubleCheck.provider(PortfolioDetailsFlowNavigatorProvider.create());
  /** The navigators of the details' report, payouts and annual-report pages, each attached to its page while it shows. */
  private final Provider<AssetAllocationNavigator> assetAllocationNavigatorProvider =
      DoubleCheck.provider(AssetAllocationNavigatorProvider.create());
  // The payouts and details-tab navigators go both to PortfolioDetailsTabFragment and to the
  // router.
  private final Provider<PayoutsNavigator> payoutsNavigatorProvider = DoubleCheck.provider(PayoutsNavigator::new);
  private final Provider<PortfolioDetailsTabNavigator> portfolioDetailsTabNavigatorProvider =
      DoubleCheck.provider(PortfolioDetailsTabNavigator::new);
  // One AnnualReportNavigator for the annual-report page and the router.
  private final Provider<AnnualReportNavigator> annualReportNavigatorProvider = DoubleCheck.provider(AnnualReportNavigator::new);
  /** The portfolio router. */
  private final Provider<navigation.PortfolioNavigator> portfolioRouterProvider = DoubleCheck.provider(
      PortfolioNavigatorProvider.create(() -> rootNavigatorProvider.get(), holdingsNavigatorProvider,
          portfolioFlowNavigatorProvider, portfolioDetailsFlowNavigatorProvider, tickerCustomPriceNavigatorProvider,
          annualReportNavigatorProvider, payoutsNavigatorProvider, assetAllocationNavigatorProvider, portfolioDetailsTabNavigatorProvider));

  // The order of steps matters: a lambda may name a final field only below its assignment, and
  // calls that take a provider as an object need it set already. Every get() in here and in the
  // put methods sits inside a lambda, so no provider is asked for an object while the component is
  // being built.
  private DaggerAppComponent(GalvaroApplication application) {
    this.application = application;
    // The application itself is the Context that every provider here gets.
    this.contextProvider = () -> application;
    // One client built over the Amplitude and the Firebase tracker.
    this.analyticsClientProvider = DoubleCheck.provider(() -> new AnalyticsClient(
        Arrays.asList(new AmplitudeAnalytics(application), new FirebaseTracker(application))));
    this.themePreferencesProvider = DoubleCheck.provider(ThemePreferencesProvider.create(contextProvider));
    this.dashboardPreferencesProvider = DoubleCheck.provider(DashboardPreferencesFactory.create(contextProvider));
    this.syncPreferencesProvider = DoubleCheck.provider(() -> new SyncPreferences(application));
    // StripeCoordinator, like the Yookassa and Obvonex coordinators below, takes the root
    // navigator when first built.
    this.stripeCoordinatorProvider = DoubleCheck.provider(() -> new StripeCoordinator(rootNavigatorProvider.get()));
    // A new PurchaseCache and TimeProvider are made inside this one manager, which also gets the
    // shared Stripe coordinator and billing API.
    this.stripeManagerProvider = DoubleCheck.provider(() -> new StripeSubscriptionManager(
        InstallSourceDetectorFactory.newInstance(application), billingApiProvider.get(),
        new PurchaseCache(application), userSessionProvider.get(), crashReporterProvider.get(), new TimeProvider(),
        stripeCoordinatorProvider.get()));
    this.yookassaCoordinatorProvider = DoubleCheck.provider(() -> new SubscriptionCoordinator(rootNavigatorProvider.get()));
    this.yookassaPrefsProvider = DoubleCheck.provider(() -> new YookassaPrefs(application));
    // Assigned after its API, prefs and coordinator, whose fields the lambda names.
    this.yookassaControllerProvider = DoubleCheck.provider(() -> new YookassaController(yookassaApiProvider.get(),
        yookassaPrefsProvider.get(), yookassaCoordinatorProvider.get()));
    this.obvonexCoordinatorProvider = DoubleCheck.provider(() -> new AdVersion(rootNavigatorProvider.get()));
    // ObvonexController is single and takes the shared service and AdVersion.
    this.obvonexControllerProvider = DoubleCheck.provider(() -> new ObvonexController(obvonexServiceProvider.get(),
        obvonexCoordinatorProvider.get()));
    // Stripe, Google Play, Yookassa and Obvonex, as the composite asks them.
    this.subscriptionManagerProvider = DoubleCheck.provider(ObvonexPresenterFactory.create(
        DoubleCheck.provider(() -> new GPlaySubscriptionController(application, InstallSourceDetectorFactory.newInstance(application),
            rootNavigatorProvider.get())), obvonexControllerProvider, yookassaControllerProvider, stripeManagerProvider,
        rootNavigatorProvider));
    // Needs subscriptionManagerProvider assigned above; the cache and its new ConsentManager get
    // the same subscription manager.
    this.nativeAdCacheProvider = DoubleCheck.provider(() -> new ApplovinNativeAdCache(analyticsClientProvider.get(),
        new ConsentManager(subscriptionManagerProvider.get()), remoteConfigProvider.get(), subscriptionManagerProvider.get()));
    // Built once, from the subscription manager and the transaction repository.
    this.quotaExceededServiceProvider = DoubleCheck.provider(() -> new QuotaExceededService(
        subscriptionManagerProvider.get(), transactionRepositoryProvider.get()));
    // BackupControllerProvider takes loginFlowProvider itself, not an object from it.
    this.backupControllerProvider = DoubleCheck.provider(BackupControllerProvider.create(loginFlowProvider));
    // YahooModule builds the provider once, with the application, the crash reporter and remote
    // config.
    this.yahooMarketProviderProvider = DoubleCheck.provider(() -> YahooModule.INSTANCE.provideYahooMarketProvider(
        application, crashReporterProvider.get(), remoteConfigProvider.get()));
    // Takes the context, remote-config and root-navigator providers as objects, so each must be
    // set already.
    this.rateManagerProvider = DoubleCheck.provider(RateManagerFactory.create(contextProvider, remoteConfigProvider,
        rootNavigatorProvider));
    // Takes the providers themselves, so backupControllerProvider, rateManagerProvider and the
    // others it names must be assigned above; BackupService, RestoreService and
    // AggregatePortfolioSettings come from lambdas and are made new each time they are asked for.
    Provider<SettingsViewModel> settingsViewModelProvider = MainPresenterProvider.create(
        () -> new BackupService(portfolioRepositoryProvider.get(), portfolioCsvConverterProvider.get(), tickerListRepoProvider.get()),
        () -> new RestoreService(portfolioRepositoryProvider.get(), transactionRepositoryProvider.get(),
            portfolioCsvConverterProvider.get()), analyticsClientProvider, contextProvider, application::getResources, syncPreferencesProvider,
        () -> new AggregatePortfolioSettings(application), subscriptionManagerProvider, userSessionProvider,
        syncControllerProvider, backupControllerProvider, rateManagerProvider, transactionRepositoryProvider);
    // View-model class to provider; the constructor and the put methods fill it, and
    // ViewModelFactory is built over it.
    Map<Class<? extends ViewModel>, Provider<? extends ViewModel>> viewModels = new HashMap<>();
    // Not cached: each MainViewModel gets a new StartupMetricsReporter, with a new
    // HoldingRepository and forbidden-portfolios service.
    Provider<StartupMetricsReporter> startupMetricsReporterProvider = () -> new StartupMetricsReporter(
        analyticsClientProvider.get(), portfolioRepositoryProvider.get(), new HoldingRepository(), transactionRepositoryProvider.get(),
        noteRepositoryProvider.get(), subscriptionManagerProvider.get(), favoritesRepositoryProvider.get(),
        new GetForbiddenPortfoliosService(portfolioRepositoryProvider.get()), themePreferencesProvider.get());
    // Each MainViewModel calls SubscriptionPresenterFactory.create anew and takes its object; the
    // StartupListener given overrides nothing.
    viewModels.put(MainViewModel.class, () -> new MainViewModel(SubscriptionPresenterFactory.create(analyticsClientProvider,
        StartupConfig::new, () -> new StartupListener() {}, subscriptionManagerProvider, portfolioRepositoryProvider,
        analyticsClientProvider, startupMetricsReporterProvider, crashReporterProvider).get()));
    viewModels.put(SettingsViewModel.class, settingsViewModelProvider);
    // The account view model reads the shared session.
    viewModels.put(AccountViewModel.class, () -> new AccountViewModel(userSessionProvider.get()));
    // The ticker tab host reads favourites, the dashboard and the ticker list through the
    // component's single repositories.
    viewModels.put(TickerTabHostPresenter.class, () -> new TickerTabHostPresenter(favoritesRepositoryProvider.get(),
        tickerNavigatorProvider.get(), dashboardRepositoryProvider.get(), tickerListRepoProvider.get()));
    // Must come before putMarketViewModels, which passes marketsByCountryProvider and
    // bitfinexProvider on as objects; the other way round, those factories would be handed null.
    initMarketDataProviders();
    putMarketViewModels(viewModels);
    // Each brief view model gets the provider map, built on its first get, and a new
    // TickerCoordinator over the shared ticker navigator.
    viewModels.put(TickerBriefViewModel.class, () -> new TickerBriefViewModel(new GetTickerBriefFieldsUseCase(
        marketDataProvidersProvider.get(), application.getResources()), new TickerCoordinator(tickerNavigatorProvider.get())));
    // The portfolio chart reads the same map through ChartDataSource: a ticker whose ProviderType
    // has no entry gets NotSupportedMarketException instead of points.
    viewModels.put(PortfolioViewModel.class, PortfolioViewModelFactory.create(() -> new ChartDataSource(
        marketDataProvidersProvider.get()), nativeAdCacheProvider, NewsCacheStoreFactory::create, application::getResources,
        remoteConfigProvider));
    // Both use cases are new per view model, over the shared portfolio and transaction
    // repositories.
    viewModels.put(PortfolioListViewModel.class, () -> new PortfolioListViewModel(
        new PortfolioFlowBuilder(portfolioRepositoryProvider.get()),
        new DeletePortfolioUseCase(portfolioRepositoryProvider.get(), transactionRepositoryProvider.get())));
    viewModels.put(EditPortfolioViewModel.class, () -> new EditPortfolioViewModel(portfolioRepositoryProvider.get()));
    // Search asks Yahoo and Investing.com, in that list order.
    viewModels.put(SearchTickerViewModel.class, () -> new SearchTickerViewModel(Arrays.asList(yahooMarketProviderProvider.get(),
        investingRepositoryProvider.get()), new FilterViewModel(application)));
    // The news feed has its own module and Retrofit builder; NewsRepo is cached and reaches the
    // OkHttp client through provideOkHttpClient.
    NewsApiModule newsApiModule = new NewsApiModule();
    Provider<NewsRepo> newsRepoProvider = DoubleCheck.provider(NewsRepoFactory.create(contextProvider,
        SourceProvider.create(NewsApiFactory.create(newsApiModule, RetrofitBuilderFactory.create(newsApiModule,
            RxJava2CallAdapterFactory::create, HttpClientModule.INSTANCE::provideOkHttpClient))),
        NewsPreferencesFactory.create(contextProvider)));
    // FeedSource is made per view model over the one NewsRepo.
    viewModels.put(FeedViewModel.class, FeedViewModelFactory.create(() -> new FeedSource(newsRepoProvider.get(),
        NewsCacheStoreFactory.create(), NewsDashboardRepositoryFactory.create()), FeedOptions::new));
    // The use case and the view model share the one ad cache; the Coordinator is new per view
    // model but shows its pickers over the root navigator's activity.
    viewModels.put(IdeasViewModel.class, () -> new IdeasViewModel(
        new IdeasFieldsUseCase(newsRepositoryProvider.get(), nativeAdCacheProvider.get()), new Prefs(application),
        nativeAdCacheProvider.get(), new Coordinator(rootNavigatorProvider.get()), new LocaleProvider(),
        analyticsClientProvider.get()));
    // The transaction editor's view model works over the shared portfolio, transaction and ticker
    // stores.
    viewModels.put(TransactionViewModel.class, () -> new TransactionViewModel(portfolioRepositoryProvider.get(),
        transactionRepositoryProvider.get(), tickerListRepoProvider.get()));
    viewModels.put(NoteViewModel.class, () -> new NoteViewModel(noteRepositoryProvider.get()));
    // The notes presenter shares the note repository and the list navigator with the notes tabs.
    viewModels.put(NotesPresenter.class, () -> new NotesPresenter(noteRepositoryProvider.get(), noteListNavigatorProvider.get(),
        nativeAdCacheProvider.get(), remoteConfigProvider.get(), application.getResources()));
    putSubscriptionViewModels(viewModels);
    // The details presenter opens its screens through the one portfolio router.
    viewModels.put(PortfolioDetailsPresenter.class, () -> new PortfolioDetailsPresenter(portfolioRepositoryProvider.get(),
        portfolioRouterProvider.get()));
    // HoldingsService is made new wherever it is given, each over the shared repositories and
    // provider map.
    viewModels.put(PortfolioDetailsSharedViewModel.class, () -> new PortfolioDetailsSharedViewModel(new HoldingsService(
        transactionRepositoryProvider.get(), tickerListRepoProvider.get(), marketDataProvidersProvider.get())));
    // The dashboard's item factory and presenter share the dashboard preferences and the ad cache;
    // HoldingsService and the news provider are new per presenter.
    viewModels.put(DashboardPresenter.class, () -> new DashboardPresenter(dashboardRepositoryProvider.get(),
        new NewsDashboardProvider(NewsDashboardRepositoryFactory.create(), dashboardPreferencesProvider.get()),
        new DashboardItemFactory(application.getResources(), dashboardPreferencesProvider.get(), nativeAdCacheProvider.get(),
            remoteConfigProvider.get()), portfolioRepositoryProvider.get(), new HoldingsService(transactionRepositoryProvider.get(),
            tickerListRepoProvider.get(), marketDataProvidersProvider.get()), nativeAdCacheProvider.get()));
    // The import screen's pickers are registered on the screen through the coordinator that its view model uses: one for both.
    Provider<ImportFileCoordinator> importFileCoordinatorProvider = DoubleCheck.provider(
        app.di.presenter.PresenterFactory.create((Provider) rootNavigatorProvider, remoteConfigProvider));
    // The field and the local are the same provider; the fragment injector below reads the local.
    this.importFileCoordinatorProvider = importFileCoordinatorProvider;
    // The mappers and field-settings objects are passed as constructor references, which make a
    // new object whenever asked.
    viewModels.put(PortfolioFieldsViewModel.class, ScreenComponentFactory.create(portfolioRepositoryProvider,
        application::getResources, GeneralFieldsMapper::new, PerformanceFieldsMapper::new, DividendFieldsMapper::new,
        ValuationFieldsMapper::new, ProfitFieldsMapper::new, HoldingFieldsMapper::new, PriceFieldsMapper::new,
        importFileCoordinatorProvider, FieldSettingsStore::new, FieldSettingsMapper::new, SingletonProvider.getSingleton(),
        WrapperProvider.create(provider.SourceProvider.create(HoldingRepository::new, transactionRepositoryProvider,
            portfolioRepositoryProvider)), application::getContentResolver, (Provider) analyticsClientProvider));
    // Built at the first get(), after the constructor has run to its end, so the entries the put
    // methods add further down are in the map it is given.
    this.viewModelFactoryProvider = DoubleCheck.provider(() -> new ViewModelFactory(viewModels));
    // Cached here; the details tab host, the holdings page and its view models all read this one
    // PortfolioPrefs.
    this.portfolioPrefsProvider = DoubleCheck.provider(() -> new PortfolioPrefs(application));
    // Without DoubleCheck; every list fragment asks it again in injectBaseListFragment.
    this.countryPickerPresenterProvider = PresenterFactory.create((Provider) analyticsClientProvider, PresenterModel::new,
        contextProvider);
    // Not cached: MainFragment gets a new controller per injection, and its OnboardingFlow is made
    // only when first asked.
    this.whatsNewControllerProvider = () -> new WhatsNewController(application, new WhatsNewPrefs(application),
        DoubleCheck.lazy(() -> new OnboardingFlow(application)), nativeAdCacheProvider.get());
    // Screen class to injector; an entry is needed for every screen that asks to be injected.
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragments = new HashMap<>();
    fragments.put(MainFragment.class, injectorFactory(instance -> injectMainFragment((MainFragment) instance)));
    fragments.put(SettingsFragment.class, injectorFactory(instance -> injectSettingsFragment((SettingsFragment) instance)));
    fragments.put(AccountFragment.class, injectorFactory(instance -> injectAccountFragment((AccountFragment) instance)));
    fragments.put(TickerTabHostFragment.class, injectorFactory(instance -> injectTickerTabHostFragment((TickerTabHostFragment) instance)));
    fragments.put(SearchTickerWrapperHostFragment.class, injectorFactory(
        instance -> injectSearchTickerWrapperHostFragment((SearchTickerWrapperHostFragment) instance)));
    fragments.put(SearchTickerFragment.class, injectorFactory(instance -> injectSearchTickerFragment((SearchTickerFragment) instance)));
    // Sets the view-model factory, then the country picker that every BaseListFragment takes;
    // StocksFragment and MarketTab follow the same two steps.
    fragments.put(EtfListFragment.class, injectorFactory(instance -> {
      TabFragmentInjector.injectViewModelFactory((EtfListFragment) instance, viewModelFactoryProvider.get());
      injectBaseListFragment((EtfListFragment) instance);
    }));
    fragments.put(StocksFragment.class, injectorFactory(instance -> {
      ((StocksFragment) instance).viewModelFactory = viewModelFactoryProvider.get();
      injectBaseListFragment((StocksFragment) instance);
    }));
    fragments.put(MarketTab.class, injectorFactory(instance -> {
      MarketTabInjector.injectViewModelFactory((MarketTab) instance, viewModelFactoryProvider.get());
      injectBaseListFragment((MarketTab) instance);
    }));
    // An injector that sets nothing must still be registered: dagger-android throws when asked to
    // inject a class with no factory bound. NoteEditor and PortfolioReportsFragment are entered
    // the same way.
    fragments.put(CountryPickerFragment.class, injectorFactory(instance -> {}));
    fragments.put(TickerBriefFragment.class, injectorFactory(instance -> {
      ((TickerBriefFragment) instance).viewModelFactory = viewModelFactoryProvider.get();
      ((TickerBriefFragment) instance).tickerBriefNavigator = DialogDelegateProvider.getInstance().get();
    }));
    // The overview, portfolio list, editor, feed and ideas screens need only the view-model
    // factory, and each gets the same cached one.
    fragments.put(TickerOverviewFragment.class, injectorFactory(
        instance -> ((TickerOverviewFragment) instance).viewModelFactory = viewModelFactoryProvider.get()));
    // The portfolio list and the activity get the same PortfolioNavigator.
    fragments.put(PortfolioListFragment.class, injectorFactory(instance -> {
      ((PortfolioListFragment) instance).viewModelFactory = viewModelFactoryProvider.get();
      ((PortfolioListFragment) instance).portfolioNavigator = portfolioNavigatorProvider.get();
    }));
    fragments.put(EditPortfolioFragment.class, injectorFactory(
        instance -> ((EditPortfolioFragment) instance).viewModelFactory = viewModelFactoryProvider.get()));
    fragments.put(FeedFragment.class, injectorFactory(
        instance -> ((FeedFragment) instance).viewModelFactory = viewModelFactoryProvider.get()));
    fragments.put(IdeasFragment.class, injectorFactory(
        instance -> ((IdeasFragment) instance).viewModelFactory = viewModelFactoryProvider.get()));
    // The dashboard gets the dashboard navigator and the main navigator built over it, the same
    // instances.
    fragments.put(DashboardFragment.class, injectorFactory(instance -> {
      ((DashboardFragment) instance).viewModelFactory = viewModelFactoryProvider.get();
      ((DashboardFragment) instance).dashboardNavigator = dashboardNavigatorProvider.get();
      ((DashboardFragment) instance).mainNavigator = mainNavigatorProvider.get();
    }));
    // Notes tabs are cast to BaseNotesFragment for the shared note-list navigator; a tab that is
    // not one would throw ClassCastException.
    fragments.put(NoteNavigationTabFragment.class, injectorFactory(instance -> {
      ((NoteNavigationTabFragment) instance).viewModelFactory = viewModelFactoryProvider.get();
      injectBaseNotesFragment((BaseNotesFragment) instance);
    }));
    fragments.put(TickerNotesFragment.class, injectorFactory(instance -> {
      ((TickerNotesFragment) instance).viewModelFactory = viewModelFactoryProvider.get();
      injectBaseNotesFragment((BaseNotesFragment) instance);
    }));
    fragments.put(NoteEditor.class, injectorFactory(instance -> {}));
    fragments.put(PortfolioFieldsFragment.class, injectorFactory(instance -> {
      // The coordinator set here is the one PortfolioFieldsViewModel was given.
      app.di.presenter.PresenterInjector.injectCoordinator((PortfolioFieldsFragment) instance, importFileCoordinatorProvider.get());
      app.di.presenter.PresenterInjector.injectViewModelFactory((PortfolioFieldsFragment) instance, viewModelFactoryProvider.get());
    }));
    // The host gets the shared details flow navigator, and the shared portfolio flow navigator is
    // attached to this host as it is injected.
    fragments.put(PortfolioDetailsHostFragment.class, injectorFactory(instance -> {
      ((PortfolioDetailsHostFragment) instance).portfolioDetailsFlowNavigator = portfolioDetailsFlowNavigatorProvider.get();
      portfolioFlowNavigatorProvider.get().attach((Fragment) instance);
    }));
    // Both factories are the one ViewModelFactory; the VibroController is new per host.
    fragments.put(PortfolioDetailsTabHostFragment.class, injectorFactory(instance -> {
      PortfolioDetailsTabHostFragment fragment = (PortfolioDetailsTabHostFragment) instance;
      fragment.viewModelFactory = viewModelFactoryProvider.get();
      fragment.barViewModelFactory = viewModelFactoryProvider.get();
      fragment.portfolioPrefs = portfolioPrefsProvider.get();
      fragment.vibroController = new VibroController(application);
    }));
    fragments.put(PortfolioNotesTabFragment.class, injectorFactory(instance -> {
      ((PortfolioNotesTabFragment) instance).viewModelFactory = viewModelFactoryProvider.get();
      injectBaseNotesFragment((BaseNotesFragment) instance);
    }));
    // The flow closes in the portfolio details or the holding's transactions that host it, else in the activity.
    fragments.put(TransactionHostFragment.class, injectorFactory(instance -> ((TransactionHostFragment) instance)
        .editableTransactionFlowRouter = ((Fragment) instance).getParentFragment() instanceof PortfolioDetailsHostFragment
            ? ((PortfolioDetailsHostFragment) ((Fragment) instance).getParentFragment()).getNavigationHost()
            : ((Fragment) instance).getParentFragment() instanceof app.transactions.TransactionListFragment
            ? ((app.transactions.TransactionListFragment) ((Fragment) instance).getParentFragment()).getEditableTransactionFlowRouter()
            : ((NavigationActivity) ((Fragment) instance).requireActivity()).getActivityCallbacks()));
    // The add and the stored-transaction edit screens are injected alike, as
    // EditTransactionFragments inside a TransactionHostFragment.
    fragments.put(AddTransactionFragment.class, injectorFactory(instance -> injectEditTransactionFragment((EditTransactionFragment) instance)));
    fragments.put(EditStoredTransactionFragment.class, injectorFactory(instance -> injectEditTransactionFragment((EditTransactionFragment) instance)));
    // The block's grandparent must be a TransactionHostFragment: requireParentFragment throws
    // IllegalStateException when a parent is missing, and the cast throws otherwise.
    fragments.put(PortfolioTickerBlockFragment.class, injectorFactory(instance -> ((PortfolioTickerBlockFragment) instance)
        .editTransactionRouter = ((TransactionHostFragment) ((Fragment) instance).requireParentFragment().requireParentFragment()).getRouterCallbacks()));
    fragments.put(PortfoliosHostFragment.class, injectorFactory(instance -> {
      ((PortfoliosHostFragment) instance).portfolioRepository = portfolioRepositoryProvider.get();
      // The picker reports to its parent: a Sheet's picker callbacks when hosted in one, else the
      // parent must be a TransactionHostFragment or the cast throws.
      Fragment parent = ((Fragment) instance).requireParentFragment();
      ((PortfoliosHostFragment) instance).callbacks = parent instanceof PortfoliosHostFragment.Sheet
          ? ((PortfoliosHostFragment.Sheet) parent).getPickerCallbacks()
          : ((TransactionHostFragment) parent).getPortfolioPickerCallbacks();
    }));
    // The remaining screens and view models are added before either injector map is built, so both
    // dispatching injectors see them.
    putSubscriptionScreens(fragments);
    putHoldingsScreen(viewModels, fragments);
    putTransactionListScreen(viewModels, fragments);
    putCashScreens(viewModels, fragments);
    putReportsScreens(viewModels, fragments);
    putAnnualReportScreen(viewModels, fragments);
    // Built over the fragments map itself; dagger-android's second map, by class name, is empty.
    this.fragmentInjectorProvider = DoubleCheck.provider(
        () -> DispatchingAndroidInjector_Factory.newInstance(fragments, Collections.emptyMap()));
    // A copy taken here, after every screen is in: all screens plus the activity and the sync
    // worker, which the screens-only injector lacks.
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activities = new HashMap<>(fragments);
    // The activity's injector sets its screens-only injector, ad cache, navigators and controllers
    // in injectNavigationActivity.
    activities.put(NavigationActivity.class, injectorFactory(instance -> injectNavigationActivity((NavigationActivity) instance)));
    activities.put(SyncWorker.class, injectorFactory(instance -> injectSyncWorker((SyncWorker) instance)));
    // The sync worker is reached only through this injector.
    this.activityInjectorProvider = DoubleCheck.provider(
        () -> DispatchingAndroidInjector_Factory.newInstance(activities, Collections.emptyMap()));
  }

  public static DaggerAppComponent create(GalvaroApplication application) {
    return new DaggerAppComponent(application);
  }

  // Every class thus maps to a provider of one factory; dagger-android calls create with the
  // instance and then inject on what it returns, which lands in the lambda given here with that
  // instance.
  private static Provider<AndroidInjector.Factory<?>> injectorFactory(AndroidInjector<Object> injector) {
    return () -> (AndroidInjector.Factory) instance -> injector;
  }

  // Lets field initializers reach the application from inside their lambdas, as
  // syncControllerProvider does.
  private GalvaroApplication application() {
    return application;
  }

  public CrashReporter crashReporter() {
    return crashReporterProvider.get();
  }

  /** The rows that show ads in the app's lists, in both native-ad layouts. */
  public Action[] adProviders() {
    // Both delegates draw from the one ad cache; only the flag differs.
    return new Action[] {new NativeAdDelegate(nativeAdCacheProvider.get(), false),
        new NativeAdDelegate(nativeAdCacheProvider.get(), true)};
  }

  // Sets the application's members; analyticsClientProvider gives the same instance both times it
  // is read.
  public void inject(GalvaroApplication instance) {
    // AppService and AppDependency are new objects, made only for the application.
    ApplicationMembersInjector.injectAppService(instance, new AppService());
    // Lazy, so the subscription manager and the billing controllers under it are built only when
    // the application first asks.
    ApplicationMembersInjector.injectOnboardingController(instance, DoubleCheck.lazy(subscriptionManagerProvider));
    ApplicationMembersInjector.injectAnalytics(instance, analyticsClientProvider.get());
    // The first injector is the activity map, which also covers every screen; the second, set
    // last, is the screens-only map.
    ApplicationMembersInjector.injectFirstAndroidInjector(instance, activityInjectorProvider.get());
    ApplicationMembersInjector.injectAnalyticsClient(instance, analyticsClientProvider.get());
    ApplicationMembersInjector.injectAppDependency(instance, new AppDependency());
    ApplicationMembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    ApplicationMembersInjector.injectThemePreferences(instance, themePreferencesProvider.get());
    ApplicationMembersInjector.injectSecondAndroidInjector(instance, fragmentInjectorProvider.get());
  }

  private void injectNavigationActivity(NavigationActivity instance) {
    // The activity injects its screens through the screens-only injector.
    BaseActivityInjector.injectAndroidInjector(instance, fragmentInjectorProvider.get());
    // The activity shares the ad cache, quota service, navigators, subscription manager, session
    // and sync controller with the screens.
    NavigationActivityInjector.injectAdController(instance, nativeAdCacheProvider.get());
    NavigationActivityInjector.injectQuotaExceededService(instance, quotaExceededServiceProvider.get());
    NavigationActivityInjector.injectNewsArticleReader(instance, newsArticleReaderProvider.get());
    NavigationActivityInjector.injectPortfolioNavigator(instance, portfolioNavigatorProvider.get());
    NavigationActivityInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    NavigationActivityInjector.injectRootNavigator(instance, rootNavigatorProvider.get());
    // The splash view model comes from the same factory as every screen's.
    NavigationActivityInjector.injectSplashViewModelFactory(instance, viewModelFactoryProvider.get());
    NavigationActivityInjector.injectSubscriptionsController(instance, subscriptionManagerProvider.get());
    NavigationActivityInjector.injectUserController(instance, userSessionProvider.get());
    NavigationActivityInjector.injectTickerNavigator(instance, tickerNavigatorProvider.get());
    NavigationActivityInjector.injectSyncController(instance, syncControllerProvider.get());
  }

  /** The sync's worker: portfolios, then transactions, then notes, with the cloud database. */
  private void injectSyncWorker(SyncWorker instance) {
    // One cloud transactions store per injection, shared by the portfolio and the transactions
    // sync managers.
    CloudTransactionsRepository cloudTransactions = new CloudTransactionsRepository();
    // The crash reporter, subscription manager and sync preferences are the component's single
    // ones.
    SyncWorkerInjector.injectCrashes(instance, crashReporterProvider.get());
    SyncWorkerInjector.injectSubscriptionsController(instance, subscriptionManagerProvider.get());
    // Notes sync works over the shared note repository and sync controller.
    SyncWorkerInjector.injectSyncNotesService(instance, new NotesSyncManager(noteRepositoryProvider.get(), syncControllerProvider.get()));
    // The portfolio sync gets a new DeletePortfolioUseCase, a new cloud portfolio store and its
    // own CSV converter.
    SyncWorkerInjector.injectSyncPortfoliosService(instance, new PortfolioSyncManager(Schedulers.io(), portfolioRepositoryProvider.get(),
        new DeletePortfolioUseCase(portfolioRepositoryProvider.get(), transactionRepositoryProvider.get()),
        new CloudPortfolioRepository(), cloudTransactions, portfolioCsvConverterProvider.get(), syncControllerProvider.get()));
    SyncWorkerInjector.injectSyncPrefs(instance, syncPreferencesProvider.get());
    // Transactions sync shares the worker's cloud store and the single repositories.
    SyncWorkerInjector.injectSyncTransactionsService(instance, new TransactionsSyncManager(cloudTransactions, portfolioRepositoryProvider.get(),
        transactionRepositoryProvider.get(), portfolioCsvConverterProvider.get(), syncControllerProvider.get()));
  }

  private void injectMainFragment(MainFragment instance) {
    PresenterInjector.injectPresenter(instance, whatsNewControllerProvider.get());
  }

  private void injectSettingsFragment(SettingsFragment instance) {
    // Lazy: settings reach the subscription manager only on first use; the same manager is also
    // set eagerly below as the subscriptions controller.
    FieldInjector.setNavigator(instance, DoubleCheck.lazy(subscriptionManagerProvider));
    // The backup controller and the dashboard, sync and theme preferences are the single ones;
    // DeviceIdController is new per injection.
    FieldInjector.setCoordinator(instance, backupControllerProvider.get());
    FieldInjector.setDashboardPrefs(instance, dashboardPreferencesProvider.get());
    FieldInjector.setDeviceIdController(instance, new DeviceIdController(application));
    FieldInjector.setLoginFlow(instance, loginFlowProvider.get());
    FieldInjector.setNewsArticleReader(instance, newsArticleReaderProvider.get());
    FieldInjector.setRemoteConfig(instance, remoteConfigProvider.get());
    FieldInjector.setSubscriptionsController(instance, subscriptionManagerProvider.get());
    FieldInjector.setSyncPrefs(instance, syncPreferencesProvider.get());
    FieldInjector.setThemePreferences(instance, themePreferencesProvider.get());
    FieldInjector.setVmFactory(instance, viewModelFactoryProvider.get());
  }

  private void injectAccountFragment(AccountFragment instance) {
    // The account screen gets the subscription manager lazily, built on first use.
    instance.accountViewModelFactory = viewModelFactoryProvider.get();
    instance.subscriptionsController = DoubleCheck.lazy(subscriptionManagerProvider);
  }

  private void injectTickerTabHostFragment(TickerTabHostFragment instance) {
    instance.viewModelFactory = viewModelFactoryProvider.get();
    instance.tickerNavigator = tickerNavigatorProvider.get();
  }

  /**
   * The markets pages' view models: the stock and ETF tabs over the lists by country, crypto from Bitfinex, forex
   * pairs from Yahoo, the bundled commodities, the favourites, and the world indices from Yahoo.
   */
  private void putMarketViewModels(Map<Class<? extends ViewModel>, Provider<? extends ViewModel>> viewModels) {
    // Both list stores come from providers over the shared TickerListRepo.
    Provider<StockListRepo> stockListRepoProvider = StockListRepoProvider.create(tickerListRepoProvider);
    Provider<EtfListRepo> etfListRepoProvider = EtfListRepoProvider.create(tickerListRepoProvider);
    // One MarketPrefs for the ETF and stock tabs.
    Provider<MarketPrefs> marketPrefsProvider = DoubleCheck.provider(() -> new MarketPrefs(application));
    // Not cached: each tab gets a new coordinator, all over the shared ticker navigator.
    Provider<MarketTabCoordinator> coordinatorProvider = () -> new MarketTabCoordinator(tickerNavigatorProvider.get());
    // New per get, as is ClearCachedTickersUseCase, both over the stock and ETF lists.
    Provider<GetTabFieldsUseCase> getTabFieldsUseCaseProvider = () -> new GetTabFieldsUseCase(stockListRepoProvider.get(),
        etfListRepoProvider.get(), nativeAdCacheProvider.get(), remoteConfigProvider.get());
    Provider<ClearCachedTickersUseCase> clearCachedTickersProvider = () -> new ClearCachedTickersUseCase(
        stockListRepoProvider.get(), etfListRepoProvider.get());
    // The raw cast lets the AnalyticsClient provider stand in as a Provider<Analytics>.
    Provider<Analytics> analyticsProvider = (Provider) analyticsClientProvider;
    viewModels.put(EtfMarketTab.class, EtfMarketTabFactory.create(analyticsProvider, marketsByCountryProvider,
        coordinatorProvider, clearCachedTickersProvider, getTabFieldsUseCaseProvider, marketPrefsProvider,
        (Provider) nativeAdCacheProvider));
    // Clearing the cache is lazy, so its use case is built at first use.
    viewModels.put(StocksViewModel.class, () -> new StocksViewModel(analyticsProvider.get(), marketsByCountryProvider.get(),
        coordinatorProvider.get(), DoubleCheck.lazy(clearCachedTickersProvider), getTabFieldsUseCaseProvider.get(),
        marketPrefsProvider.get(), nativeAdCacheProvider.get()));
    Provider crypto = BookApiProvider.create(bitfinexModule, bitfinexProvider);
    // The crypto tab's fields take Bitfinex through BookApiProvider and the crypto list from
    // TickerListRepo.
    viewModels.put(MarketTabPresenter.class, MarketTabPresenterProvider.create(coordinatorProvider,
        CryptoFieldsPresenterProvider.create(crypto, CryptoListRepositoryProvider.create(tickerListRepoProvider),
            (Provider) nativeAdCacheProvider, remoteConfigProvider), (Provider) nativeAdCacheProvider));
    // Forex prices come from Yahoo, the pair list from TickerListRepo.
    viewModels.put(ForexTabPresenter.class, () -> new ForexTabPresenter(coordinatorProvider.get(), new ForexFieldsPresenter(
        yahooMarketProviderProvider.get(), ForexListFactory.newInstance(tickerListRepoProvider.get()),
        nativeAdCacheProvider.get(), remoteConfigProvider.get()), nativeAdCacheProvider.get()));
    // A new commodities repository per presenter, from the same factory the provider map uses.
    viewModels.put(CommoditiesTabPresenter.class, () -> new CommoditiesTabPresenter(coordinatorProvider.get(),
        CommoditiesRepositoryFactory.create(contextProvider).get(), nativeAdCacheProvider.get(), remoteConfigProvider.get()));
    // Favourites share the one repository and get a new FavoritePrefs each time.
    viewModels.put(FavoritesViewModel.class, () -> new FavoritesViewModel(favoritesRepositoryProvider.get(),
        new FavoritePrefs(application), coordinatorProvider.get()));
    // Indices are loaded through Yahoo, with a new IndexesRepository over the shared ticker list.
    viewModels.put(IndicesTabPresenter.class, () -> new IndicesTabPresenter(coordinatorProvider.get(), IndexesLoaderFactory.create(
        yahooMarketProviderProvider, () -> new IndexesRepository(tickerListRepoProvider.get()), nativeAdCacheProvider,
        remoteConfigProvider).get(), nativeAdCacheProvider.get()));
  }

  /**
   * The other market-data providers, through their modules: Investing.com for the search, and the market lists by
   * country from BCS and the Moscow Exchange (Russia), TradingView's screener (Germany) and Yahoo (the others).
   */
  private void initMarketDataProviders() {
    ApiModule api = new ApiModule();
    // One InvestingProvider over the web and mobile APIs, shared by the search repository and the
    // provider map.
    Provider<InvestingProvider> investing = DoubleCheck.provider(ClientFactory.create(contextProvider, crashReporterProvider,
        WebApiFactory.create(api, contextProvider, callAdapterFactoryProvider, okHttpClientProvider, gsonProvider),
        MobileApiFactory.create(api, contextProvider, callAdapterFactoryProvider, okHttpClientProvider, gsonProvider)));
    // Not cached; each search view model's get builds a repository over the one InvestingProvider.
    this.investingRepositoryProvider = RepositoryFactory.create(api, investing);
    NetworkModule network = new NetworkModule();
    // Not cached: BCS's repository and the provider map each build their own ApiRepository, with
    // new Moscow Exchange and BCS APIs.
    Provider<ApiRepository> russia = () -> new ApiRepository(MoexApiProvider.create(network, RetrofitBuilderProvider.create(
        network, callAdapterFactoryProvider, okHttpClientProvider, gsonProvider)).get(), BcsApiProvider.create(network,
        application::getResources, callAdapterFactoryProvider, okHttpClientProvider, gsonProvider).get());
    Provider<MarketSupport> bcs = BcsRepositoryProvider.create(network, russia);
    // This lambda builds a new Retrofit client for TradingView's scanner each time it runs, over
    // the shared OkHttp client, Gson and adapter.
    Provider<MarketDataSource> germany = MarketDataSourceFactory.create(() -> new TradingViewProvider(new Retrofit.Builder()
        .baseUrl("https://scanner.tradingview.com/").client(okHttpClientProvider.get())
        .addConverterFactory(GsonConverterFactory.create(gsonProvider.get())).addCallAdapterFactory(callAdapterFactoryProvider.get())
        .build().create(ScannerApi.class)));
    // Cached; its countries are served by BCS, TradingView and Yahoo, in that list order.
    this.marketsByCountryProvider = DoubleCheck.provider(() -> new MarketsByCountry(Arrays.asList(bcs.get(), germany.get(),
        yahooMarketProviderProvider.get())));
    // The public and default Bitfinex APIs, each from its own builder over the shared client, Gson
    // and adapter.
    Provider pubApi = PubApiProvider.create(bitfinexModule, PubBuilderProvider.create(bitfinexModule, callAdapterFactoryProvider,
        okHttpClientProvider, gsonProvider));
    Provider defaultApi = DefaultApiProvider.create(bitfinexModule, DefaultBuilderProvider.create(bitfinexModule,
        callAdapterFactoryProvider, okHttpClientProvider, gsonProvider));
    // One Bitfinex implementation over both APIs, behind the crypto tab and the provider map
    // alike.
    this.bitfinexProvider = DoubleCheck.provider(ImplProvider.create(bitfinexModule, pubApi, defaultApi));
    // Stooq, Treasury and Binance each get a module here, used only by their providers in the list
    // below.
    StooqModule stooq = new StooqModule();
    TreasuryModule treasury = new TreasuryModule();
    BinanceModule binance = new BinanceModule();
    // The sources are asked only when the map is first built; their order matters when two report
    // one type.
    List<Provider<? extends MarketDataProvider>> sources = Arrays.asList(yahooMarketProviderProvider, investing, russia,
        germany, StatsApiProvider.create(bitfinexModule, bitfinexProvider),
        BinanceRepositoryProvider.create(binance, () -> new BinanceMarketDataProvider(BinanceApiProvider.create(binance,
            exchange.binance.RetrofitBuilderProvider.create(binance, callAdapterFactoryProvider, okHttpClientProvider,
                gsonProvider)).get())),
        StooqRepositoryProvider.create(stooq, () -> new StooqMarketDataProvider(StooqApiProvider.create(stooq,
            StooqRetrofitBuilderProvider.create(stooq, callAdapterFactoryProvider, okHttpClientProvider)).get())),
        app.treasury.RepositoryFactory.create(treasury, () -> new TreasuryMarketDataProvider(TreasuryApiFactory.create(treasury,
            app.treasury.RetrofitBuilderFactory.create(treasury, callAdapterFactoryProvider, okHttpClientProvider)).get())),
        CommoditiesRepositoryFactory.create(contextProvider), IndexProviderFactory.getInstance(),
        CashRepositoryProvider.create(new CashRepositoryBinder(), CashRepositoryModule.create(crashReporterProvider)));
    // An EnumMap keyed by each provider's own getProviderType(): if two sources report the same
    // type, the later in the list replaces the earlier; a type no source reports has no entry.
    this.marketDataProvidersProvider = DoubleCheck.provider(() -> {
      Map<ProviderType, MarketDataProvider> providers = new EnumMap<>(ProviderType.class);
      // Walks the list in order, calling get() on each source once; the map is built once.
      for (Provider<? extends MarketDataProvider> source : sources) {
        MarketDataProvider provider = source.get();
        providers.put(provider.getProviderType(), provider);
      }
      return providers;
    });
  }


  /** The subscriptions sheet and each payment flow's presenter. */
  private void putSubscriptionViewModels(Map<Class<? extends ViewModel>, Provider<? extends ViewModel>> viewModels) {
    viewModels.put(SubscriptionsViewModel.class, () -> new SubscriptionsViewModel(subscriptionManagerProvider.get(), application.getResources()));
    // The Stripe presenter shares the coordinator and manager with StripeBottomSheet and the
    // composite.
    viewModels.put(StripeBillingPresenter.class, () -> new StripeBillingPresenter(stripeCoordinatorProvider.get(),
        userSessionProvider.get(), stripeManagerProvider.get(), analyticsClientProvider.get()));
    viewModels.put(SubscriptionInfoViewModel.class, () -> new SubscriptionInfoViewModel(userSessionProvider.get(),
        billingApiProvider.get()));
    // SubscriptionPresenter and the Yookassa sheet both get the one SubscriptionCoordinator.
    viewModels.put(SubscriptionPresenter.class, () -> new SubscriptionPresenter(yookassaCoordinatorProvider.get(),
        userSessionProvider.get(), yookassaApiProvider.get(), yookassaControllerProvider.get(), analyticsClientProvider.get(),
        yookassaPrefsProvider.get(), remoteConfigProvider.get()));
    // The Yookassa info sheet's view model shares the controller and the session.
    viewModels.put(YookassaSubInfoViewModel.class, () -> new YookassaSubInfoViewModel(yookassaControllerProvider.get(),
        userSessionProvider.get()));
    // SubscriptionFlow shares the AdVersion, service and controller with ObvonexBottomSheet's
    // coordinator.
    viewModels.put(SubscriptionFlow.class, () -> new SubscriptionFlow(obvonexCoordinatorProvider.get(), userSessionProvider.get(),
        obvonexServiceProvider.get(), obvonexControllerProvider.get(), analyticsClientProvider.get()));
  }

  /** The subscriptions sheet, the payment sheets and the subscription pages. */
  private void putSubscriptionScreens(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragments) {
    // Each subscription screen gets the one view-model factory; the payment sheets also get their
    // provider's single coordinator.
    fragments.put(SubscriptionsSheet.class, injectorFactory(
        instance -> ((SubscriptionsSheet) instance).viewModelFactory = viewModelFactoryProvider.get()));
    fragments.put(StripeBottomSheet.class, injectorFactory(instance -> {
      ((StripeBottomSheet) instance).viewModelFactory = viewModelFactoryProvider.get();
      ((StripeBottomSheet) instance).coordinator = stripeCoordinatorProvider.get();
    }));
    fragments.put(StripeSubInfoSheet.class, injectorFactory(
        instance -> ((StripeSubInfoSheet) instance).viewModelFactory = viewModelFactoryProvider.get()));
    // The Yookassa info sheet also gets the root navigator.
    fragments.put(YookassaSubscriptionInfoSheet.class, injectorFactory(instance -> {
      ((YookassaSubscriptionInfoSheet) instance).viewModelFactory = viewModelFactoryProvider.get();
      ((YookassaSubscriptionInfoSheet) instance).rootNavigator = rootNavigatorProvider.get();
    }));
    fragments.put(YookassaBottomSheet.class, injectorFactory(instance -> {
      ((YookassaBottomSheet) instance).viewModelFactory = viewModelFactoryProvider.get();
      ((YookassaBottomSheet) instance).coordinator = yookassaCoordinatorProvider.get();
    }));
    fragments.put(ObvonexBottomSheet.class, injectorFactory(instance -> {
      ((ObvonexBottomSheet) instance).viewModelFactory = viewModelFactoryProvider.get();
      ((ObvonexBottomSheet) instance).coordinator = obvonexCoordinatorProvider.get();
    }));
  }

  /** The holdings page of a portfolio's details: its rows from the holdings priced by the providers. */
  private void putHoldingsScreen(Map<Class<? extends ViewModel>, Provider<? extends ViewModel>> viewModels,
      Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragments) {
    // Not cached: each get makes a new HoldingsService.
    Provider<HoldingsService> holdingsService = () -> new HoldingsService(transactionRepositoryProvider.get(),
        tickerListRepoProvider.get(), marketDataProvidersProvider.get());
    // The add-transaction callback reads the holdings navigator's page when it runs: that page's
    // grandparent must be a PortfolioDetailsHostFragment, or the cast throws.
    viewModels.put(HoldingListPresenter.class, () -> new HoldingListPresenter(new PortfolioItemsBuilder(
        nativeAdCacheProvider.get(), new CheckPortfolioIsDemoService(), application,
        new QuotaChecker(subscriptionManagerProvider.get(), transactionRepositoryProvider.get()), holdingsService.get(),
        portfolioPrefsProvider.get(), rateManagerProvider.get(), remoteConfigProvider.get(), transactionRepositoryProvider.get()),
        portfolioPrefsProvider.get(), holdingsNavigatorProvider.get(), dialogNavigatorProvider.get(), portfolioRouterProvider.get(),
        // The add-transaction flow of the details that hold the page.
        () -> ((PortfolioDetailsHostFragment) holdingsNavigatorProvider.get().getFragment().requireParentFragment()
            .requireParentFragment()).getTransactionActions().showTransactionScreen(),
        transactionRepositoryProvider.get(), tickerListRepoProvider.get(), subscriptionManagerProvider.get(),
        TapTargetHintControllerFactory.create(contextProvider).get(), rateManagerProvider.get(), application.getResources()));
    // Missing tickers read holdings through a HoldingsService of their own.
    viewModels.put(MissingTickersViewModel.class, () -> new MissingTickersViewModel(holdingsService.get(),
        portfolioPrefsProvider.get()));
    // The list and missing-tickers factories are the one ViewModelFactory; the page shares the
    // holdings navigator with its presenter.
    fragments.put(HoldingListFragment.class, injectorFactory(instance -> {
      HoldingListFragment fragment = (HoldingListFragment) instance;
      fragment.holdingListViewModelFactory = viewModelFactoryProvider.get();
      fragment.missingTickersViewModelFactory = viewModelFactoryProvider.get();
      fragment.portfolioPrefs = portfolioPrefsProvider.get();
      fragment.rateController = rateManagerProvider.get();
      fragment.rootNavigator = rootNavigatorProvider.get();
      fragment.holdingsNavigator = holdingsNavigatorProvider.get();
      // The import dialog opens over the holdings page.
      dialogNavigatorProvider.get().attach(fragment);
    }));
  }

  /**
   * A holding's transactions: the list with its sheets, and the add and edit flows opened over it in its host, each
   * through the one navigator attached to the screen that shows.
   */
  private void putTransactionListScreen(Map<Class<? extends ViewModel>, Provider<? extends ViewModel>> viewModels,
      Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragments) {
    // As in the other screens, HoldingsService is not cached.
    Provider<HoldingsService> holdingsService = () -> new HoldingsService(transactionRepositoryProvider.get(),
        tickerListRepoProvider.get(), marketDataProvidersProvider.get());
    // One launcher for the portfolio sheet, shared by the sheets coordinator and
    // TransactionListFragment's navigator.
    Provider<PortfolioSheetLauncher> sheetLauncher = DoubleCheck.provider(
        () -> new PortfolioSheetLauncher(() -> PortfoliosHostFragment.Sheet.Launcher.INSTANCE));
    // One flow navigator for the sheets coordinator and app.transactions.TransactionListFragment.
    Provider<TransactionFlowNavigator> flowNavigator = DoubleCheck.provider(TransactionFlowNavigator::new);
    // Cached: every transaction list gets the same PriceUpdateService, built over its own
    // HoldingsService.
    Provider<PriceUpdateService> priceUpdateService = DoubleCheck.provider(
        () -> new PriceUpdateService(holdingsService.get(), tickerListRepoProvider.get()));
    // Most collaborators are lazy, each made at its first use and then kept by its Lazy.
    viewModels.put(TransactionListViewModel.class, () -> new TransactionListViewModel(analyticsClientProvider.get(),
        application.getResources(),
        DoubleCheck.lazy(() -> new SheetsCoordinator(sheetLauncher.get(), flowNavigator.get(), tickerNavigatorProvider.get())),
        DoubleCheck.lazy(() -> new ReopenPositionUseCase(transactionRepositoryProvider.get())),
        DoubleCheck.lazy(InvalidateHoldingUseCase::new),
        new GetTransactionFieldsUseCase(transactionRepositoryProvider.get()),
        DoubleCheck.lazy(() -> new DeleteTransactionUseCase(transactionRepositoryProvider.get())),
        DoubleCheck.lazy(() -> new SaveTransactionUseCase(transactionRepositoryProvider.get())),
        DoubleCheck.lazy(() -> new MoveTransactionUseCase(transactionRepositoryProvider.get())),
        DoubleCheck.lazy(() -> new DuplicateTransactionUseCase(transactionRepositoryProvider.get())),
        priceUpdateService.get(), tickerListRepoProvider.get(), subscriptionManagerProvider.get(),
        DoubleCheck.lazy(() -> new QuotaChecker(subscriptionManagerProvider.get(), transactionRepositoryProvider.get())),
        transactionRepositoryProvider.get()));
    // The report view model gets its own HoldingsService.
    viewModels.put(ReportViewModel.class, () -> new ReportViewModel(holdingsService.get()));
    // Two classes named TransactionListFragment are registered, one in transactions and one in
    // app.transactions.
    fragments.put(transactions.TransactionListFragment.class, injectorFactory(instance -> {
      transactions.TransactionListFragment fragment = (transactions.TransactionListFragment) instance;
      fragment.listViewModelFactory = viewModelFactoryProvider.get();
      fragment.reportViewModelFactory = viewModelFactoryProvider.get();
      fragment.transactionListNavigator = sheetLauncher.get();
    }));
    fragments.put(app.transactions.TransactionListFragment.class, injectorFactory(
        instance -> ((app.transactions.TransactionListFragment) instance).transactionFlowNavigator = flowNavigator.get()));
  }

  /**
   * The cash screens of a portfolio: a cash holding's transactions; a currency exchange; the missing prices, each
   * asked for through the price sheet.
   */
  private void putCashScreens(Map<Class<? extends ViewModel>, Provider<? extends ViewModel>> viewModels,
      Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragments) {
    // The cash presenter gets the shared transaction navigators and repositories.
    viewModels.put(CashTransactionsPresenter.class, () -> new CashTransactionsPresenter(transactionRepositoryProvider.get(),
        tickerListRepoProvider.get(), transactionsNavigatorProvider.get(), transactionActionsNavigatorProvider.get(),
        application.getResources()));
    fragments.put(CashTransactionsFragment.class, injectorFactory(instance -> {
      CashTransactionsFragment fragment = (CashTransactionsFragment) instance;
      fragment.viewModelFactory = viewModelFactoryProvider.get();
      fragment.transactionsNavigator = transactionsNavigatorProvider.get();
      fragment.transactionActionsNavigator = transactionActionsNavigatorProvider.get();
    }));
    // Currency exchange writes through a use case over the transaction repository and a new
    // InvalidateHoldingUseCase; the view model gets the root navigator.
    viewModels.put(CurrencyExchangeViewModel.class, () -> new CurrencyExchangeViewModel(new CurrencyExchangeUseCase(
        transactionRepositoryProvider.get(), new InvalidateHoldingUseCase()), rootNavigatorProvider.get()));
    fragments.put(CurrencyExchangeFragment.class, injectorFactory(instance ->
        ((CurrencyExchangeFragment) instance).viewModelFactory = viewModelFactoryProvider.get()));
    // app.portfolio.PortfolioViewModel is a separate key from portfolio.PortfolioViewModel above.
    viewModels.put(app.portfolio.PortfolioViewModel.class, app.portfolio.PortfolioViewModelFactory.create(
        tickerCustomPriceNavigatorProvider,
        GetTickerYearFieldsUseCase::new, () -> new SaveTickerCustomPriceUseCase(transactionRepositoryProvider.get())));
    fragments.put(MissingPricesFragment.class, injectorFactory(instance -> {
      ((MissingPricesFragment) instance).viewModelFactory = viewModelFactoryProvider.get();
      ((MissingPricesFragment) instance).tickerCustomPriceNavigator = tickerCustomPriceNavigatorProvider.get();
    }));
  }

  /**
   * The reports page of a portfolio's details (its allocation, its profit and loss) and its payouts page, their sheets
   * opened through the router.
   */
  private void putReportsScreens(Map<Class<? extends ViewModel>, Provider<? extends ViewModel>> viewModels,
      Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragments) {
    // Profit and loss, allocation and payouts each build their own HoldingsService from this
    // lambda.
    Provider<HoldingsService> holdingsService = () -> new HoldingsService(transactionRepositoryProvider.get(),
        tickerListRepoProvider.get(), marketDataProvidersProvider.get());
    // Not cached: the view model and the fragment each get a ProfitLossPrefs from the provider.
    Provider<ProfitLossPrefs> profitLossPrefs = ProfitLossPrefsProvider.create(contextProvider);
    viewModels.put(ProfitLossViewModel.class, () -> new ProfitLossViewModel(transactionRepositoryProvider.get(),
        holdingsService.get(), profitLossPrefs.get(), portfolioRouterProvider.get()));
    // Not cached either: the presenter and AssetAllocationFragment each get their prefs from a
    // separate get.
    Provider<AssetAllocationPrefs> allocationPrefs = AssetAllocationPrefsProvider.create(contextProvider);
    viewModels.put(AssetAllocationPresenter.class, () -> new AssetAllocationPresenter(holdingsService.get(),
        allocationPrefs.get(), application.getResources(), portfolioRouterProvider.get()));
    fragments.put(PortfolioReportsFragment.class, injectorFactory(instance -> {}));
    // Both factories are the one ViewModelFactory.
    fragments.put(AssetAllocationFragment.class, injectorFactory(instance -> {
      AssetAllocationFragment fragment = (AssetAllocationFragment) instance;
      fragment.assetAllocationViewModelFactory = viewModelFactoryProvider.get();
      fragment.barViewModelFactory = viewModelFactoryProvider.get();
      fragment.assetAllocationNavigator = assetAllocationNavigatorProvider.get();
      fragment.prefs = allocationPrefs.get();
    }));
    // The payouts view model's other members, as Dagger's members injection would set them.
    PayoutsViewModelFactory payoutsViewModelFactory = PayoutsViewModelFactory.create(transactionRepositoryProvider,
        InvalidateHoldingUseCase::new);
    // Not cached: each payouts view model and details view model gets a new PayoutsRepository.
    Provider<PayoutsRepository> payoutsRepository = () -> new PayoutsRepository(holdingsService.get(),
        marketDataProvidersProvider.get());
    // The factory builds the view model; the three members are set before it is returned to
    // ViewModelProvider.
    viewModels.put(PayoutsViewModel.class, () -> {
      PayoutsViewModel viewModel = payoutsViewModelFactory.get();
      viewModel.payoutsRepository = payoutsRepository.get();
      viewModel.router = portfolioRouterProvider.get();
      viewModel.resources = application.getResources();
      return viewModel;
    });
    // The ticker screen's payouts page.
    viewModels.put(PayoutsDetailsViewModel.class, PayoutsDetailsViewModelFactory.create(contextProvider, payoutsRepository,
        () -> new PayoutsPrefs(application), nativeAdCacheProvider));
    fragments.put(TickerPayoutsFragment.class, injectorFactory(
        instance -> ((TickerPayoutsFragment) instance).viewModelFactory = viewModelFactoryProvider.get()));
    // The details tab gets the same details-tab and payouts navigators as the router.
    fragments.put(PortfolioDetailsTabFragment.class, injectorFactory(instance -> {
      PortfolioDetailsTabFragment fragment = (PortfolioDetailsTabFragment) instance;
      fragment.viewModelFactory = viewModelFactoryProvider.get();
      fragment.portfolioDetailsTabNavigator = portfolioDetailsTabNavigatorProvider.get();
      fragment.payoutsNavigator = payoutsNavigatorProvider.get();
    }));
    fragments.put(ProfitLossFragment.class, injectorFactory(instance -> {
      ((ProfitLossFragment) instance).viewModelFactory = viewModelFactoryProvider.get();
      ((ProfitLossFragment) instance).profitLossPrefs = profitLossPrefs.get();
    }));
  }

  /** The annual-report page of a portfolio's details: its figures from the stored transactions, prices and rates. */
  private void putAnnualReportScreen(Map<Class<? extends ViewModel>, Provider<? extends ViewModel>> viewModels,
      Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragments) {
    // Cached, so the annual-report view model and its RevenuePeriodsUseCase read the same prefs.
    Provider<AnnualReportPrefs> prefs = DoubleCheck.provider(() -> new AnnualReportPrefs(application));
    // Each get makes a new ending-balance use case; the beginning-balance and missing-pairs use
    // cases each wrap their own.
    Provider<EndingBalanceUseCase> endingBalance = () -> new EndingBalanceUseCase(new HoldingsService(
        transactionRepositoryProvider.get(), tickerListRepoProvider.get(), marketDataProvidersProvider.get()),
        marketDataProvidersProvider.get());
    // AnnualUseCase gets a CashFlowUseCase of its own, built when its lambda runs.
    Provider<ReportUseCases> useCases = ReportUseCasesProvider.create(portfolioRepositoryProvider,
        transactionRepositoryProvider, CashFlowUseCase::new, DividendUseCase::new, FeesUseCase::new, TaxUseCase::new,
        CagrUseCase::new, ReturnUseCase::new, () -> new BeginningBalanceUseCase(endingBalance.get()), endingBalance,
        () -> new MissingPairsUseCase(endingBalance.get()), PeriodUseCase::new, ProfitLossUseCase::new,
        () -> new AnnualUseCase(new CashFlowUseCase()));
    // The resources, analytics, router, prefs, ad cache, subscription manager and transaction
    // repository are the shared ones; the use cases inside are new per view model.
    viewModels.put(AnnualReportViewModel.class, () -> new AnnualReportViewModel(application.getResources(),
        analyticsClientProvider.get(), portfolioRouterProvider.get(), prefs.get(),
        new RevenuePeriodsUseCase(transactionRepositoryProvider.get(), prefs.get()),
        PeriodSectionBuilderProvider.create(contextProvider).get(),
        new PrepareAnnualReportUseCase(ReportPresenterProvider.create(transactionRepositoryProvider, useCases).get()),
        ReportProviderFactory.create(application::getResources, contextProvider, crashReporterProvider,
            nativeAdCacheProvider).get(),
        nativeAdCacheProvider.get(), subscriptionManagerProvider.get(), transactionRepositoryProvider.get()));
    // The page shares the annual-report navigator with the router.
    fragments.put(PortfolioDetailsAnnualReportFragment.class, injectorFactory(instance -> {
      ((PortfolioDetailsAnnualReportFragment) instance).viewModelFactory = viewModelFactoryProvider.get();
      ((PortfolioDetailsAnnualReportFragment) instance).annualReportNavigator = annualReportNavigatorProvider.get();
    }));
  }

  private void injectBaseListFragment(BaseListFragment<?> instance) {
    instance.countryPickerPresenter = countryPickerPresenterProvider.get();
  }

  /** The search page reports to the activity's ticker listener. */
  private void injectSearchTickerWrapperHostFragment(SearchTickerWrapperHostFragment instance) {
    // The activity must be a NavigationActivity; the cast throws otherwise.
    instance.tickerListener = ((NavigationActivity) instance.requireActivity()).getTickerCallbacks();
  }

  /** The search reports to the callbacks of the page that hosts it. */
  private void injectSearchTickerFragment(SearchTickerFragment instance) {
    instance.viewModelFactory = viewModelFactoryProvider.get();
    Fragment parent = instance.requireParentFragment();
    // The parent decides the callbacks: a TransactionHostFragment's, a search Sheet's, otherwise
    // the parent must be a SearchTickerWrapperHostFragment or the cast throws.
    instance.callbacks = parent instanceof TransactionHostFragment ? ((TransactionHostFragment) parent).getTickerSearchCallbacks()
        : parent instanceof SearchTickerFragment.Sheet ? ((SearchTickerFragment.Sheet) parent).getTickerSearchCallbacks()
        : ((SearchTickerWrapperHostFragment) parent).getTickerSearchCallbacks();
  }

  private void injectEditTransactionFragment(EditTransactionFragment instance) {
    // One note navigator per screen, shared by the fragment and its EditTransactionRouter.
    TransactionNoteNavigator noteNavigator = new TransactionNoteNavigator();
    instance.editableTransactionViewModelFactory = viewModelFactoryProvider.get();
    instance.transactionNoteViewModelFactory = viewModelFactoryProvider.get();
    instance.transactionNoteNavigator = noteNavigator;
    // The model comes from the hosting TransactionHostFragment, so the screen edits the host's
    // transaction.
    instance.transactionModel = ((TransactionHostFragment) instance.requireParentFragment()).transactionModel;
    // The router gets the same note navigator and the shared factory.
    instance.editTransactionRouter = new EditTransactionRouter(noteNavigator, viewModelFactoryProvider.get());
  }

  // Every notes tab gets the one NoteListNavigator.
  private void injectBaseNotesFragment(BaseNotesFragment instance) {
    NotesNavigatorBinder.injectNavigator(instance, noteListNavigatorProvider.get());
  }
}
