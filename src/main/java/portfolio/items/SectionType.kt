package portfolio.items

/** The sections of the holdings list, by the [id] of their header; market sections count on from [offset]. */
enum class SectionType(val id: Int) {
    CASH_SECTION(1),
    OPENED_HOLDINGS_BY_MARKET_SECTION(2),
    OPENED_HOLDINGS_SECTION(3),
    CLOSED_HOLDINGS_SECTION(4),
    OFFER_IMPORT(5);

    companion object {
        const val offset = 100
    }
}
