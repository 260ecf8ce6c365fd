/*
 * Names eight columns a securities table can show, in declared order.
 */
package app.fenvotix;

public enum SecurityColumn {
    CUSIP,
    SECURITY_TYPE,
    RATE,
    MATURITY_DATE,
    CALL_DATE,
    BUY,
    SELL,
    END_OF_DAY,
}
