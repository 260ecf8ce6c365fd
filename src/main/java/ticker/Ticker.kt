package ticker

import com.velleto.galvaro.markets.data.type.Market
import currency.Currency
import java.io.Serializable
import options.ProviderType

/**
 * A tradable instrument as the app shows it, with its last quote: [price] at [time], [change] since the previous
 * close, shown with [precision] decimals; [updatedAt] is when the app fetched it. Its [key] (the ticker's id) joins
 * the provider and the symbol.
 */
data class Ticker @JvmOverloads constructor(
    val symbol: String,
    val name: String,
    val providerType: ProviderType,
    val currency: Currency,
    val price: Float,
    val time: Long,
    val change: Float,
    val market: Market,
    val precision: Int?,
    val previousClose: Float?,
    val updatedAt: Long,
    val exchange: String? = null,
    val key: String = buildKey(symbol, providerType),
) : Serializable {
    val id: String get() = key

    /** A cash position in [currency], which the portfolio holds as cash. */
    val isCurrencyTicker: Boolean get() = providerType == ProviderType.CASH

    fun id() = id

    fun name() = name

    fun symbol() = symbol

    fun currency() = currency

    companion object {
        /** "YAHOO.AAPL": the provider, then the symbol. */
        fun buildKey(symbol: String, providerType: ProviderType): String = "${providerType.name}.$symbol"

        /** The symbol a ticker's id names. */
        fun nameFromId(id: String): String = id.substringAfter('.')
    }
}
