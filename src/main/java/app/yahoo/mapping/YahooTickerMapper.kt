package app.yahoo.mapping

import analytics.CrashReporter
import app.market.MarketType
import app.market.data.model.TickerQuote
import com.velleto.galvaro.markets.data.type.Market
import com.velleto.galvaro.markets.providers.yahoo.data.bean.YahooQuoteResultItemBean
import com.velleto.galvaro.markets.providers.yahoo.data.bean.v1.YahooQuoteResultItemBeanV1
import currency.Currency
import options.ProviderType
import ticker.Ticker

/** Yahoo's quotes as the app's tickers: times from seconds to milliseconds, [time] as when they were fetched. */
object YahooTickerMapper {
    /** A spark quote; [exchange] names where the ticker was listed from, the quote's own exchange otherwise. */
    fun fromQuote(quote: YahooQuoteResultItemBean, exchange: String?, time: Long, crashes: CrashReporter): Ticker =
        Ticker(
            quote.symbol,
            quote.longName ?: quote.shortName ?: quote.symbol,
            ProviderType.YAHOO,
            parseCurrency(quote.currency, quote.symbol, crashes),
            quote.regularMarketPrice,
            quote.regularMarketTime * 1000,
            change(quote),
            parseMarket(quote.instrumentType, quote.symbol, crashes),
            quote.priceHint,
            quote.chartPreviousClose,
            time,
            exchange ?: quote.exchangeName,
        )

    /** A screener quote. */
    fun fromQuoteV1(quote: YahooQuoteResultItemBeanV1, exchange: String?, time: Long, crashes: CrashReporter): Ticker =
        Ticker(
            quote.symbol,
            quote.longName ?: quote.shortName ?: quote.symbol,
            ProviderType.YAHOO,
            parseCurrency(quote.currency, quote.symbol, crashes),
            quote.regularMarketPrice,
            quote.regularMarketTime * 1000,
            quote.regularMarketChange,
            parseMarket(quote.quoteType, quote.symbol, crashes),
            quote.priceHint,
            null,
            time,
            exchange ?: quote.fullExchangeName,
        )

    /** Since the previous close; none known, none shown. */
    private fun change(quote: YahooQuoteResultItemBean) = quote.chartPreviousClose?.let { quote.regularMarketPrice - it } ?: 0f

    /** A spark quote for the ticker of [id]. */
    fun toTickerQuote(quote: YahooQuoteResultItemBean, id: String, time: Long): TickerQuote =
        TickerQuote(
            id,
            quote.regularMarketPrice,
            quote.regularMarketTime * 1000,
            change(quote),
            quote.priceHint,
            quote.chartPreviousClose,
            time,
        )

    /** An unknown code is reported and read as UNDEFINED. */
    private fun parseCurrency(code: String?, symbol: String, crashes: CrashReporter): Currency =
        Currency.values().firstOrNull { it.name == code } ?: Currency.UNDEFINED.also {
            crashes.log("Yahoo: unknown currency '$code' of $symbol")
        }

    /** An unknown type is reported and read as a stock. */
    private fun parseMarket(type: String?, symbol: String, crashes: CrashReporter): Market =
        MarketType.values().firstOrNull { it.name == type }?.getMarket() ?: Market.STOCK.also {
            crashes.report(RuntimeException("Cannot parse yahoo type '$type'. Symbol: $symbol"))
        }
}
