/*
 * Returns the given CashRepository unchanged, typed as a MarketDataProvider for injection.
 */
package app.cash;

import app.market.data.MarketDataProvider;

public final class CashRepositoryBinder {
    public final MarketDataProvider asRepository(CashRepository impl) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(impl, "impl");
        return impl;
    }
}
