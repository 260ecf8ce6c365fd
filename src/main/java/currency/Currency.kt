package currency

/**
 * A currency by its market code. GBp (pence) and ILA (agorot) are the hundredth parts that London and Tel Aviv
 * quote in; UNDEFINED stands for a code the app does not know.
 */
enum class Currency {
    USD,
    EUR,
    GBP,
    GBp,
    JPY,
    CHF,
    CAD,
    AUD,
    NZD,
    CNY,
    HKD,
    SGD,
    INR,
    KRW,
    TWD,
    RUB,
    SEK,
    NOK,
    DKK,
    PLN,
    CZK,
    HUF,
    TRY,
    ILS,
    ILA,
    BRL,
    MXN,
    ZAR,
    UNDEFINED;

    /** The currency whose hundredth part this is: GBP of GBp, ILS of ILA. */
    val baseCurrency: Currency?
        get() = when (this) {
            GBp -> GBP
            ILA -> ILS
            else -> null
        }

    /** The code as a field shows it, "EUR". */
    val label: String get() = name

    /** The sign it is written with ("$"), else its code. */
    val symbol: String get() = runCatching { java.util.Currency.getInstance(name).symbol }.getOrDefault(name)

    /** Its name in the user's language ("US Dollar"), else its code. */
    val displayName: String get() = runCatching { java.util.Currency.getInstance(name).displayName }.getOrDefault(name)
}
