package config

/** The unit that the free plan's transaction quota and the sync throttle are counted in. */
object IntervalProvider {
    fun interval(): Int = 2
}
