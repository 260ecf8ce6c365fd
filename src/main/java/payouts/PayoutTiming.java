/*
 * Two-value enum that marks a payout as future or past.
 */
package payouts;

public enum PayoutTiming {
    FUTURE,
    PAST
}
