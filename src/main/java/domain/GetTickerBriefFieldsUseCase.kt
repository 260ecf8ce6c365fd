/*
 * Builds the rows of a ticker's brief from the market data provider for the ticker's provider
 * type. Every brief starts with the ticker's own row. Key figures from the latest candle come
 * next, under a statistics header. A divider and a tappable payouts heading follow, and then one
 * row for each payout, which payoutFields formats.
 */
package domain

import android.content.res.Resources
import app.items.AdResult
import app.market.data.MarketDataProvider
import delegates.TickerInfoField
import fields.ClickableField
import fields.DividerField
import fields.HeaderField
import fields.ValueField
import java.text.DateFormat
import options.ProviderType
import ticker.Ticker
import top.investfolio.app.R
import zb.Payout

/** A ticker's brief from its provider: its quote, key figures, and payouts under a heading that opens them. */
class GetTickerBriefFieldsUseCase(private val providers: Map<ProviderType, MarketDataProvider>, private val resources: Resources) {
    suspend fun execute(ticker: Ticker): List<AdResult> {
        // With no provider for the ticker's type, the brief is only the ticker's row and nothing
        // is fetched.
        val provider = providers[ticker.providerType] ?: return listOf(TickerInfoField(ticker))
        // Each non-null figure becomes a row with two decimals, so a beta of 1.234 shows as 1.23.
        // Null figures are dropped, and a missing candle gives no rows.
        val statistics = provider.fetchLatestCandle(ticker)?.let { stats ->
            listOf(
                R.string.brief_forward_pe to stats.forwardPE, R.string.brief_eps to stats.trailingEps, R.string.brief_beta to stats.beta,
                R.string.brief_enterprise_value to stats.enterpriseValue,
            ).mapNotNull { (title, value) -> value?.let { ValueField(resources.getString(title), "%.2f".format(it)) } }
        }.orEmpty()
        val payouts = payoutFields(provider.fetchTickerInfo(ticker))
        // An empty statistics list adds no header, so the header never stands alone.
        return listOf(TickerInfoField(ticker)) +
            statistics.ifEmpty { null }?.let { listOf(HeaderField("statistics", resources.getString(R.string.brief_statistics))) + it }
                .orEmpty() +
            listOf(DividerField, ClickableField(TickerBriefFieldType.PAYOUTS_HEAD.ordinal, resources.getString(R.string.brief_payouts))) +
            payouts
    }
}

/** Each payout's date (paid, else ex-dividend) and amount a share. */
fun payoutFields(payouts: List<Payout>): List<ValueField> {
    val dates = DateFormat.getDateInstance(DateFormat.MEDIUM)
    // A payout with neither a payment date nor an ex-date gets an empty title.
    return payouts.map { ValueField((it.paymentDate ?: it.exDate)?.let(dates::format).orEmpty(), "%.2f %s".format(it.amount, it.currency)) }
}
