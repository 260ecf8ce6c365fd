package app.billing

/** The clock of the Stripe purchase checks, in epoch seconds, as the billing backend's expireAt. */
class TimeProvider {
    fun now(): Long = System.currentTimeMillis() / 1000
}
