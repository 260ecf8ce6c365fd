/*
 * A MarketTab bound to the ETF market. It adds no behaviour of its own and only forwards its seven
 * dependencies, together with Market.ETF, to the base class; the Lazy is passed through
 * unresolved.
 */
package app.market.tab;

import app.ads.NativeAdController;

import app.market.base.MarketTab;
import app.market.coordinator.MarketTabCoordinator;
import app.market.data.MarketSupport;
import app.market.prefs.MarketPrefs;
import app.market.usecase.GetTabFieldsUseCase;

import analytics.Analytics;

import com.velleto.galvaro.markets.data.type.Market;

import dagger.Lazy;

import kotlin.jvm.internal.Intrinsics;

public final class EtfMarketTab extends MarketTab {
  public EtfMarketTab(
    Analytics analytics,
    MarketSupport marketProviderByCountry,
    MarketTabCoordinator marketTabCoordinator,
    Lazy clearCachedTickersUseCase,
    GetTabFieldsUseCase getTabFieldsUseCase,
    MarketPrefs prefs,
    NativeAdController adController) {
    // Java requires super() first, so the null checks below run only after MarketTab's constructor
    // has already received the arguments; a null reaches the base class before the check here
    // throws.
    super(analytics, marketProviderByCountry, marketTabCoordinator, clearCachedTickersUseCase, getTabFieldsUseCase, prefs, Market.ETF, adController);
    Intrinsics.checkNotNullParameter(analytics, "analytics");
    Intrinsics.checkNotNullParameter(marketProviderByCountry, "marketProviderByCountry");
    Intrinsics.checkNotNullParameter(marketTabCoordinator, "marketTabCoordinator");
    Intrinsics.checkNotNullParameter(clearCachedTickersUseCase, "clearCachedTickersUseCase");
    Intrinsics.checkNotNullParameter(getTabFieldsUseCase, "getTabFieldsUseCase");
    Intrinsics.checkNotNullParameter(prefs, "prefs");
    Intrinsics.checkNotNullParameter(adController, "adController");
  }
}
