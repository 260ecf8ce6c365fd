/*
 * Builds a PortfolioFieldsViewModel for dependency injection from sixteen providers, one per
 * constructor argument. get() pulls a fresh value from fourteen of them and wraps the two untyped
 * ones, the fields and refresh use cases, in DoubleCheck.lazy, so those are created only when the
 * view model first reads them. create() and the constructor only store providers. newInstance() is
 * the single place that calls the view model's constructor, so get() and any direct caller go
 * through the same argument order.
 */
package app.di.presenter;

import android.content.res.Resources;

import analytics.Analytics;

import app.fields.dividend.DividendFieldsMapper;
import app.fields.general.GeneralFieldsMapper;
import app.fields.holding.HoldingFieldsMapper;
import app.fields.performance.PerformanceFieldsMapper;
import app.fields.price.PriceFieldsMapper;
import app.fields.profit.ProfitFieldsMapper;
import app.fields.settings.FieldSettingsMapper;
import app.fields.settings.FieldSettingsStore;
import app.fields.valuation.ValuationFieldsMapper;
import portfolios.PortfolioRepository;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import provider.Entity;
import provider.Wrapper;

public final class ScreenComponentFactory implements Factory<PortfolioFieldsViewModel> {
  /**
   * Providers are kept in the same order as the view model's constructor parameters, which is also
   * the order in which get() reads them.
   */
  private final Provider<PortfolioRepository> portfolioRepositoryProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<GeneralFieldsMapper> generalFieldsMapperProvider;

  private final Provider<PerformanceFieldsMapper> performanceFieldsMapperProvider;

  private final Provider<DividendFieldsMapper> dividendFieldsMapperProvider;

  private final Provider<ValuationFieldsMapper> valuationFieldsMapperProvider;

  private final Provider<ProfitFieldsMapper> profitFieldsMapperProvider;

  private final Provider<HoldingFieldsMapper> holdingFieldsMapperProvider;

  private final Provider<PriceFieldsMapper> priceFieldsMapperProvider;

  /**
   * Raw Provider, so its element type is not checked here; get() never calls it directly but hands
   * it to DoubleCheck.lazy.
   */
  private final Provider fieldsUseCaseProvider;

  private final Provider<FieldSettingsStore> fieldSettingsStoreProvider;

  private final Provider<FieldSettingsMapper> fieldSettingsMapperProvider;

  private final Provider<Entity> entityProvider;

  private final Provider<Wrapper> wrapperProvider;

  /**
   * Also raw and also wrapped lazily. It reaches the view model as a Lazy after fieldsUseCase, and
   * the two must not be swapped, since both are plain Lazy and the compiler would accept either
   * order.
   */
  private final Provider refreshUseCaseProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * Stores each provider without calling it, so no dependency is built until get() runs.
   */
  public ScreenComponentFactory(
    Provider<PortfolioRepository> portfolioRepositoryProvider,
    Provider<Resources> resourcesProvider,
    Provider<GeneralFieldsMapper> generalFieldsMapperProvider,
    Provider<PerformanceFieldsMapper> performanceFieldsMapperProvider,
    Provider<DividendFieldsMapper> dividendFieldsMapperProvider,
    Provider<ValuationFieldsMapper> valuationFieldsMapperProvider,
    Provider<ProfitFieldsMapper> profitFieldsMapperProvider,
    Provider<HoldingFieldsMapper> holdingFieldsMapperProvider,
    Provider<PriceFieldsMapper> priceFieldsMapperProvider,
    Provider fieldsUseCaseProvider,
    Provider<FieldSettingsStore> fieldSettingsStoreProvider,
    Provider<FieldSettingsMapper> fieldSettingsMapperProvider,
    Provider<Entity> entityProvider,
    Provider<Wrapper> wrapperProvider,
    Provider refreshUseCaseProvider,
    Provider<Analytics> analyticsProvider) {
    this.portfolioRepositoryProvider = portfolioRepositoryProvider;
    this.resourcesProvider = resourcesProvider;
    this.generalFieldsMapperProvider = generalFieldsMapperProvider;
    this.performanceFieldsMapperProvider = performanceFieldsMapperProvider;
    this.dividendFieldsMapperProvider = dividendFieldsMapperProvider;
    this.valuationFieldsMapperProvider = valuationFieldsMapperProvider;
    this.profitFieldsMapperProvider = profitFieldsMapperProvider;
    this.holdingFieldsMapperProvider = holdingFieldsMapperProvider;
    this.priceFieldsMapperProvider = priceFieldsMapperProvider;
    this.fieldsUseCaseProvider = fieldsUseCaseProvider;
    this.fieldSettingsStoreProvider = fieldSettingsStoreProvider;
    this.fieldSettingsMapperProvider = fieldSettingsMapperProvider;
    this.entityProvider = entityProvider;
    this.wrapperProvider = wrapperProvider;
    this.refreshUseCaseProvider = refreshUseCaseProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Static entry point equal to the constructor; it adds no caching, so two calls give two
   * independent factories.
   */
  public static ScreenComponentFactory create(
    Provider<PortfolioRepository> portfolioRepositoryProvider,
    Provider<Resources> resourcesProvider,
    Provider<GeneralFieldsMapper> generalFieldsMapperProvider,
    Provider<PerformanceFieldsMapper> performanceFieldsMapperProvider,
    Provider<DividendFieldsMapper> dividendFieldsMapperProvider,
    Provider<ValuationFieldsMapper> valuationFieldsMapperProvider,
    Provider<ProfitFieldsMapper> profitFieldsMapperProvider,
    Provider<HoldingFieldsMapper> holdingFieldsMapperProvider,
    Provider<PriceFieldsMapper> priceFieldsMapperProvider,
    Provider fieldsUseCaseProvider,
    Provider<FieldSettingsStore> fieldSettingsStoreProvider,
    Provider<FieldSettingsMapper> fieldSettingsMapperProvider,
    Provider<Entity> entityProvider,
    Provider<Wrapper> wrapperProvider,
    Provider refreshUseCaseProvider,
    Provider<Analytics> analyticsProvider) {
    return new ScreenComponentFactory(portfolioRepositoryProvider, resourcesProvider, generalFieldsMapperProvider, performanceFieldsMapperProvider, dividendFieldsMapperProvider, valuationFieldsMapperProvider, profitFieldsMapperProvider, holdingFieldsMapperProvider, priceFieldsMapperProvider, fieldsUseCaseProvider, fieldSettingsStoreProvider, fieldSettingsMapperProvider, entityProvider, wrapperProvider, refreshUseCaseProvider, analyticsProvider);
  }

  /**
   * Passes the arguments to PortfolioFieldsViewModel in the same positional order. The distinct
   * mapper, store and repository types guard most positions, but fieldsUseCase and refreshUseCase
   * are both raw Lazy, so their order rests only on this call.
   */
  public static PortfolioFieldsViewModel newInstance(PortfolioRepository portfolioRepository, Resources resources,
      GeneralFieldsMapper generalFieldsMapper, PerformanceFieldsMapper performanceFieldsMapper, DividendFieldsMapper dividendFieldsMapper,
      ValuationFieldsMapper valuationFieldsMapper, ProfitFieldsMapper profitFieldsMapper, HoldingFieldsMapper holdingFieldsMapper, PriceFieldsMapper priceFieldsMapper,
      Lazy fieldsUseCase, FieldSettingsStore fieldSettingsStore, FieldSettingsMapper fieldSettingsMapper, Entity entity,
      Wrapper wrapper, Lazy refreshUseCase, Analytics analytics) {
    return new PortfolioFieldsViewModel(portfolioRepository, resources, generalFieldsMapper, performanceFieldsMapper, dividendFieldsMapper, valuationFieldsMapper, profitFieldsMapper, holdingFieldsMapper, priceFieldsMapper, fieldsUseCase, fieldSettingsStore, fieldSettingsMapper, entity, wrapper, refreshUseCase, analytics);
  }

  @Override
  public PortfolioFieldsViewModel get() {
    // Each call resolves every typed provider at once, in argument order, and yields a new view
    // model. The two Lazy wrappers are also new per call, so each view model gets its own wrapper,
    // which calls its provider at most once.
    return newInstance(portfolioRepositoryProvider.get(), resourcesProvider.get(), generalFieldsMapperProvider.get(), performanceFieldsMapperProvider.get(), dividendFieldsMapperProvider.get(), valuationFieldsMapperProvider.get(), profitFieldsMapperProvider.get(), holdingFieldsMapperProvider.get(), priceFieldsMapperProvider.get(), DoubleCheck.lazy(fieldsUseCaseProvider), fieldSettingsStoreProvider.get(), fieldSettingsMapperProvider.get(), entityProvider.get(), wrapperProvider.get(), DoubleCheck.lazy(refreshUseCaseProvider), analyticsProvider.get());
  }
}
