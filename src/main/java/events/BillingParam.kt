package events

/** The names of the parameters events carry. */
object BillingParam {
    const val key = "key"
}
