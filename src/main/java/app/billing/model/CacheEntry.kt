package app.billing.model

/** When purchases were last found active (epoch seconds); [Empty] when no check has found them. */
open class CacheEntry(val timestamp: Long) {
    object Empty : CacheEntry(0)

    companion object {
        fun fromTimestamp(timestamp: Long): CacheEntry = if (timestamp == 0L) Empty else CacheEntry(timestamp)
    }
}
