package navigation;

import yw.c_2;
import yw.d_2;

/**
 * Each get() builds a new HoldingsNavigator. The first provider feeds the search-ticker launcher
 * and the second the portfolios sheet; the constructor order must match.
 */
public final class HoldingsNavigatorProvider implements d_2 {
    private final iz.a_2 firstProvider;
    private final iz.a_2 secondProvider;

    public HoldingsNavigatorProvider(iz.a_2 provider, iz.a_2 provider2) {
        this.firstProvider = provider;
        this.secondProvider = provider2;
    }

    public static HoldingsNavigatorProvider create(iz.a_2 provider, iz.a_2 provider2) {
        return new HoldingsNavigatorProvider(provider, provider2);
    }

    public static HoldingsNavigator createNavigator(vw.a_2 searchTickerDialogProvider, vw.a_2 portfoliosBottomSheetProvider) {
        return new HoldingsNavigator(searchTickerDialogProvider, portfoliosBottomSheetProvider);
    }

    @Override
    public HoldingsNavigator get() {
        return createNavigator(c_2.a(this.firstProvider), c_2.a(this.secondProvider));
    }
}
