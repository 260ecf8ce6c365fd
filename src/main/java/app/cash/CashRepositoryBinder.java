package app.cash;

import app.market.data.MarketDataProvider;

public final class CashRepositoryBinder {
    /**
     * Returns the same instance, only widened to MarketDataProvider.
     */
    public final MarketDataProvider asRepository(CashRepository impl) {
        yz.s_2.g(impl, "impl");
        return impl;
    }
}
