package app.market;

/**
 * The span of one chart point, handed out through PeriodValue as the interval string the chart API takes.
 */
public enum ChartInterval implements PeriodValue {
    M1("1m"),
    M5("5m"),
    M15("15m"),
    M30("30m"),
    H1("1h"),
    DAY("1d"),
    WEEK("1wk"),
    MONTH("1mo");

    private final String value;

    ChartInterval(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
