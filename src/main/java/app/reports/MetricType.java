package app.reports;

/**
 * Constants must only be appended; reordering or inserting one shifts every later id.
 */
public enum MetricType {
    PERIOD,
    MISSING_TICKERS,
    MISSING_PAIRS,
    INTERNAL_RATE_OF_RETURN,
    CAGR,
    PROFIT_LOSS,
    FEES,
    BEGINNING_BALANCE,
    ENDING_BALANCE,
    DIVIDENDS,
    REPLENISH,
    CASH_OUT,
    TAX,
    ANNUAL_ON_SECURITIES;

    private final int id = ordinal(); // position of the constant is used as id

    public final int getId() {
        return id;
    }
}
