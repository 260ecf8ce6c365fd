package app.cash;

import com.velleto.galvaro.markets.data.type.Market;

import app.market.model.Currency2;
import app.market.model.InstrumentType;

import app.market.ticker.Ticker;

public final class CashPositions {

    public static final CashPositions INSTANCE = new CashPositions();

    /**
     * Built from the enum constant name, the same string createPosition passes as the ticker's
     * first argument.
     */
    public final String keyFor(Currency2 currency2) {
        yz.s_2.g(currency2, "currency");
        return Ticker.Companion.makeKey(currency2.name(), InstrumentType.CASH);
    }


    /**
     * Creates a new Ticker on every call. One timestamp fills both time slots, so they always
     * match.
     */
    public final Ticker createPosition(Currency2 currency2) {
        yz.s_2.g(currency2, "currency");
        long l2;
        l2 = System.currentTimeMillis();
        // Kotlin default-arguments constructor; mask 6144 leaves the two parameters after the second timestamp at their defaults
        return new Ticker(currency2.name(), currency2.getDisplayName(), InstrumentType.CASH, currency2, 1f, l2, 0f, Market.UNKNOWN, null, null, l2, null, null, 6144, null);
    }

    private CashPositions() {}
}
