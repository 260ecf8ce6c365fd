/*
 * Dagger factory that builds a fresh HoldingsNavigator on each get. Both launcher providers are
 * wrapped in DoubleCheck.lazy, so each navigator resolves each launcher at most once and only when
 * it first needs it.
 */
package navigation;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HoldingsNavigatorProvider implements Factory {
    private final Provider searchTickerDialogProvider;
    private final Provider portfoliosBottomSheetProvider;

    public HoldingsNavigatorProvider(Provider searchTickerDialogProvider, Provider portfoliosBottomSheetProvider) {
        this.searchTickerDialogProvider = searchTickerDialogProvider;
        this.portfoliosBottomSheetProvider = portfoliosBottomSheetProvider;
    }

    public static HoldingsNavigatorProvider create(Provider searchTickerDialogProvider, Provider portfoliosBottomSheetProvider) {
        return new HoldingsNavigatorProvider(searchTickerDialogProvider, portfoliosBottomSheetProvider);
    }

    /**
     * Static builder that takes the already-wrapped Lazy values in search-then-portfolios order
     * and only calls the constructor.
     */
    public static HoldingsNavigator createNavigator(dagger.Lazy searchTickerDialogProvider, dagger.Lazy portfoliosBottomSheetProvider) {
        return new HoldingsNavigator(searchTickerDialogProvider, portfoliosBottomSheetProvider);
    }

    @Override
    public HoldingsNavigator get() {
        // New Lazy wrappers are created for every get, so two navigators do not share a memoized
        // launcher through this factory.
        return createNavigator(DoubleCheck.lazy(this.searchTickerDialogProvider), DoubleCheck.lazy(this.portfoliosBottomSheetProvider));
    }
}
