/*
 * Chart time spans, each with a short string code such as "5d", "3mo" or "max", returned through
 * getValue.
 */
package app.market;

public enum ChartPeriod implements PeriodValue {
    DAY("1d"),
    WEEK("5d"),
    MONTH1("1mo"),
    MONTH3("3mo"),
    MONTH6("6mo"),
    YEAR1("1y"),
    YEAR2("2y"),
    YEAR5("5y"),
    YEAR10("10y"),
    MAX("max");

    private final String value;

    ChartPeriod(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
