package app.market.data.model

import com.velleto.galvaro.markets.data.type.Market
import options.ProviderType

/** A search result: an instrument a provider can quote, not yet fetched. */
data class SearchItem(
    val symbol: String,
    val name: String,
    val exchange: String,
    val market: Market,
    val providerType: ProviderType,
)
