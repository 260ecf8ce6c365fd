package tracking

/** The parameters of the add/edit-transaction events. */
object TransactionAnalyticsKeys {
    const val type = "type"
    const val name = "name"
    const val value = "value"
}
