/*
 * Creates cash positions as tickers under the CASH provider type. The shared instance gives each
 * currency a ticker key and a new Ticker, using the currency's name and display name.
 */
package app.cash;

import com.velleto.galvaro.markets.data.type.Market;

import currency.Currency;
import options.ProviderType;

import ticker.Ticker;

public final class CashPositions {

    public static final CashPositions INSTANCE = new CashPositions();

    public final String keyFor(Currency currency) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(currency, "currency");
        return Ticker.Companion.buildKey(currency.name(), ProviderType.CASH);
    }


    public final Ticker createPosition(Currency currency) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(currency, "currency");
        long now;
        now = System.currentTimeMillis();
        // A single clock reading is passed in two argument positions, so both carry exactly the
        // same time.
        return new Ticker(currency.name(), currency.getDisplayName(), ProviderType.CASH, currency, 1f, now, 0f, Market.UNKNOWN, null, null, now);
    }

    private CashPositions() {}
}
