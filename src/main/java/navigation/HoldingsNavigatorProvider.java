package navigation;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new HoldingsNavigator. The first provider feeds the search-ticker launcher
 * and the second the portfolios sheet; the constructor order must match.
 */
public final class HoldingsNavigatorProvider implements Factory {
    private final Provider firstProvider;
    private final Provider secondProvider;

    public HoldingsNavigatorProvider(Provider provider, Provider provider2) {
        this.firstProvider = provider;
        this.secondProvider = provider2;
    }

    public static HoldingsNavigatorProvider create(Provider provider, Provider provider2) {
        return new HoldingsNavigatorProvider(provider, provider2);
    }

    public static HoldingsNavigator createNavigator(dagger.Lazy searchTickerDialogProvider, dagger.Lazy portfoliosBottomSheetProvider) {
        return new HoldingsNavigator(searchTickerDialogProvider, portfoliosBottomSheetProvider);
    }

    @Override
    public HoldingsNavigator get() {
        return createNavigator(DoubleCheck.lazy(this.firstProvider), DoubleCheck.lazy(this.secondProvider));
    }
}
