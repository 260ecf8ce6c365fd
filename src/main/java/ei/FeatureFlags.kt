package ei

/** Switches fixed when the app is built. */
object FeatureFlags {
    /** Billing, and the price history that goes with it, are on in this build. */
    fun getDisableBilling(): Boolean = false
}
