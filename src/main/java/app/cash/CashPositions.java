package app.cash;

import com.velleto.galvaro.markets.data.type.Market;

import currency.Currency;
import options.ProviderType;

import ticker.Ticker;

public final class CashPositions {

    public static final CashPositions INSTANCE = new CashPositions();

    /**
     * Built from the enum constant name, the same string createPosition passes as the ticker's
     * first argument.
     */
    public final String keyFor(Currency currency2) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(currency2, "currency");
        return Ticker.Companion.buildKey(currency2.name(), ProviderType.CASH);
    }


    /**
     * Creates a new Ticker on every call. One timestamp fills both time slots, so they always
     * match.
     */
    public final Ticker createPosition(Currency currency2) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(currency2, "currency");
        long l2;
        l2 = System.currentTimeMillis();
        return new Ticker(currency2.name(), currency2.getDisplayName(), ProviderType.CASH, currency2, 1f, l2, 0f, Market.UNKNOWN, null, null, l2);
    }

    private CashPositions() {}
}
