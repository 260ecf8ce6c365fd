package options

/** The source a ticker's market data comes from (CASH: a cash position, priced at 1); it is part of the ticker's key. */
enum class ProviderType {
    YAHOO,
    COMMODITIES,
    BITFINEX,
    BINANCE,
    INDICES,
    INVESTING,
    MOEX,
    STOOQ,
    TREASURY,
    GERMANY,
    CASH,
}
