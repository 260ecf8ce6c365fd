package app.market;

import com.velleto.galvaro.markets.data.type.Market;

import kotlin.NoWhenBranchMatchedException;

/**
 * Security types decoded from one-letter codes and mapped to the app's Market categories.
 */
public enum MarketType {
    EQUITY,
    MUTUALFUND,
    ETF,
    INDEX,
    FUTURE,
    MONEYMARKET,
    CURRENCY,
    CRYPTOCURRENCY,
    OPTION;

    /**
     * A single shared Companion holds the code parser, so callers use
     * MarketType.Companion.fromCode.
     */
    public static final Companion Companion = new Companion();

    /**
     * Two types collapse into one market: MONEYMARKET and MUTUALFUND both give Market.FUND, so the
     * mapping can't be reversed.
     */
    public final Market getMarket() {
        switch (this) {
            case ETF:
                return Market.ETF;
            case EQUITY:
                return Market.STOCK;
            case FUTURE:
                return Market.FUTURE;
            case OPTION:
                return Market.OPTION;
            case MONEYMARKET:
            case MUTUALFUND:
                return Market.FUND;
            case CRYPTOCURRENCY:
                return Market.CRYPTO;
            case CURRENCY:
                return Market.CURRENCY;
            case INDEX:
                return Market.INDEX;
            default:
                // Unreachable while every constant has a case; a new constant without a case would
                // throw here.
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Unknown codes return null, and no code maps to CRYPTOCURRENCY. A null type throws
         * NullPointerException from the string switch. Example: "S" gives EQUITY, and "X" gives
         * null.
         */
        public final MarketType fromCode(String type) {
            switch (type) {
                case "M":
                    return MUTUALFUND;
                case "Y":
                    return MONEYMARKET;
                case "O":
                    return OPTION;
                case "E":
                    return ETF;
                case "I":
                    return INDEX;
                case "F":
                    return FUTURE;
                case "S":
                    return EQUITY;
                case "C":
                    return CURRENCY;
                default:
                    return null;
            }
        }
    }
}
