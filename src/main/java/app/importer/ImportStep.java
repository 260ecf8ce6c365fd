/*
 * Names seven stages of an import, declared from INTRO to RESULT.
 */
package app.importer;

public enum ImportStep {
    INTRO,
    TRANSACTIONS_SOURCE,
    MAPPING_SOURCE,
    MISSING_TYPES,
    MISSING_TICKERS,
    SETTINGS,
    RESULT
}
