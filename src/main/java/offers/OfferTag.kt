package offers

/** The tags of a Google Play offer that the app tells apart. */
enum class OfferTag(private val tag: String) {
    DISCOUNT("discount"),
    TRIAL("trial");

    companion object {
        fun fromTag(tag: String): OfferTag? = values().firstOrNull { it.tag == tag }
    }
}
