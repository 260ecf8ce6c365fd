/*
 * Exposes a period's string value, such as ChartPeriod's "1mo".
 */
package app.market;

public interface PeriodValue {
    String getValue();
}
