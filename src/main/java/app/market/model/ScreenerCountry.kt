package app.market.model

import options.ProviderType

/** A country's TradingView screener ([path]), and the provider its tickers belong to. */
enum class ScreenerCountry(val path: String, val providerType: ProviderType) {
    GERMANY("germany", ProviderType.GERMANY),
}
