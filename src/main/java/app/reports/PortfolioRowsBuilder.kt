/*
 * Turns a PortfolioSummary into the ordered list of rows that a portfolio report screen shows.
 * buildSummaryRows is the only public entry point. It puts warning rows first, then fixed metric
 * rows, then optional CAGR, dividend, ad and per-security rows, each built by a private helper.
 * Every value formatter takes a flag and, when the flag is false, returns an icon placeholder
 * instead of the number. The spacers and padding are lazy, so Resources is read on first use and
 * the same instances are reused across calls.
 */
package app.reports

import analytics.CrashReporter
import android.content.Context
import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import app.R
import app.ads.CardStyle
import app.ads.NativeAdController
import concurrency.CoroutineRunner
import app.fields.BackgroundElement
import app.formatting.MoneyFormatter
import app.padding.PaddingStyle
import app.portfolio.BalanceSnapshot
import app.portfolio.DividendItem
import app.portfolio.HoldingItem
import app.portfolio.PortfolioSummary
import app.items.AdResult
import app.rows.DetailRow
import app.rows.SectionRow
import app.rows.Spacer
import app.text.StyledText
import app.text.TextStyle
import app.tickers.TickerRow
import com.velleto.galvaro.portfolio.revenue.domain.exception.AnnualException

class PortfolioRowsBuilder(
    private val resources: Resources,
    private val context: Context,
    private val crashes: CrashReporter,
    private val adController: NativeAdController,
) {
    /**
     * The same Spacer object is inserted many times: once at the top, after any warnings, and in
     * every build call.
     */
    private val spacingLarge by lazy { Spacer(resources.getDimensionPixelOffset(R.dimen.spacing_large)) }
    private val spacingSmall by lazy { Spacer(resources.getDimensionPixelOffset(R.dimen.spacing_small)) }
    private val thinPadding by lazy { PaddingStyle(PaddingStyle.Kind.THIN_PADDED) }

    private val listSeparator = ", "

    /**
     * Calls to this method are run through CoroutineRunner.execute, and the array built inside is
     * returned as a List.
     */
    suspend fun buildSummaryRows(
        label: String,
        item: PortfolioSummary,
        index: Int
    ) =
        CoroutineRunner.execute {
            val balance = item.balance
            // Missing-ticker rows come before missing-pair rows, and the list builds only warning
            // rows.
            val rows = buildList {
                addAll(buildMissingTickersRows(item))
                addAll(buildMissingPairsRows(item))

                // isNotEmpty refers to the list being built, so the extra large spacer is added
                // only when at least one warning row exists.
                if (isNotEmpty()) {
                    add(spacingLarge)
                }
            }
            // Is null unless the summary is emphasized, so only the IRR, CAGR and profit/loss rows
            // can get this extra style.
            val rowEmphasize = item.isEmphasized.takeIf { it }?.let { TextStyle(R.drawable.ic_row_detail, bold = true) }
            // Every formatter flag here is true and loadAdItems gets false. Values are therefore
            // formatted, and the ad spread inserts nothing.
            val first = arrayOf(
                spacingLarge,
                *rows.toTypedArray(),
                createRow(
                    MetricType.INTERNAL_RATE_OF_RETURN.id,
                    resources.getString(R.string.portfolio_irr),
                    formatReturnPercent(balance, true),
                    rowEmphasize
                ),
                *buildCagrRows(true, item, rowEmphasize).toTypedArray(),
                createRow(
                    MetricType.PROFIT_LOSS.id,
                    resources.getString(R.string.portfolio_profit_loss),
                    formatProfitLoss(item, true),
                    rowEmphasize
                ),
                createRow(
                    MetricType.FEES.id,
                    resources.getString(R.string.portfolio_fees),
                    formatFeesOrBlank(item, true),
                    null
                ),
                createRow(
                    MetricType.BEGINNING_BALANCE.id,
                    resources.getString(R.string.portfolio_beginning_balance),
                    formatBalanceValue(balance, true),
                    null
                ),
                createRow(
                    MetricType.ENDING_BALANCE.id,
                    resources.getString(R.string.portfolio_ending_balance),
                    formatEndingBalanceOrBlank(balance, true),
                    null
                ),
                createRow(
                    MetricType.REPLENISH.id,
                    resources.getString(R.string.replenish),
                    MoneyFormatter.formatMoney(balance.replenishment, balance.currency, null),
                    null
                ),
                createRow(
                    MetricType.CASH_OUT.id,
                    resources.getString(R.string.cash_out),
                    MoneyFormatter.formatMoney(balance.cashOut, balance.currency, null),
                    null
                ),
                *buildDividendRows(true, item).toTypedArray(),
                *loadAdItems(false, index),
                *buildAnnualRows(true, item).toTypedArray(),
            )
            first.toList()
        }

    private fun buildMissingPairsRows(
        item: PortfolioSummary
    ): List<AdResult> {
        // A non-empty missingPairs list is reported to the crash reporter on every build and
        // yields one warning row. An empty list yields no row.
        return item.missingPairs
            .takeIf { it.isNotEmpty() }
            ?.let { pairs ->
                crashes.report(AnnualException.forMissingPairs(pairs))
                // Unlike the ticker warning, this row has a bold detail subtitle and the
                // non-clickable transparent background.
                listOf(
                    SectionRow(
                        type = MetricType.MISSING_PAIRS.id,
                        title = resources.getText(R.string.portfolio_missing_pairs_hint)
                            .let { StyledText(it, color = R.color.row_title) },
                        value = TextStyle(R.drawable.ic_missing_data),
                        subtitle = TextStyle(R.drawable.ic_row_detail, bold = true),
                        background = BackgroundElement.TransparentPlain,
                    )
                )
            }.orEmpty()
    }

    private fun buildMissingTickersRows(
        item: PortfolioSummary
    ): List<AdResult> {
        // Same pattern as the pair warning, but this row has no subtitle and uses the clickable
        // transparent background.
        return item.missingTickers.takeIf { it.isNotEmpty() }?.let { tickers ->
            crashes.report(AnnualException.forMissingTickers(tickers))
            listOf(
                SectionRow(
                    type = MetricType.MISSING_TICKERS.id,
                    title = resources.getText(R.string.portfolio_missing_tickers_hint)
                        .let { StyledText(it, color = R.color.row_title) },
                    value = TextStyle(R.drawable.ic_missing_data),
                    subtitle = null,
                    background = BackgroundElement.TransparentClickable,
                )
            )
        }.orEmpty()
    }

    /**
     * With no securities this returns an empty list and no header. Otherwise it returns a small
     * spacer, a header, then a ticker row and thin padding per holding. For example, 3 holdings
     * give 1 + 1 + 3×2 = 8 rows.
     */
    private fun buildAnnualRows(
        isSuccess: Boolean,
        item: PortfolioSummary,
    ): List<AdResult> = item.securities
        .takeIf { it.isNotEmpty() }
        ?.let { balance ->
            buildList {
                // Separates the securities block from whatever rows precede it in the summary.
                add(spacingSmall)
                add(
                    DetailRow(
                        MetricType.ANNUAL_ON_SECURITIES.id,
                        resources.getString(R.string.portfolio_profit_loss_on_securities)
                            .let { StyledText(it, color = R.color.section_title) },
                        null,
                        null,
                        TextStyle(R.drawable.ic_section_header, bold = true),
                        background = BackgroundElement.Plain,
                    )
                )
                // The first holding's value is always shown, the rest only when allowed
                balance.forEachIndexed { index, holding ->
                    add(
                        TickerRow(
                            holding.ticker,
                            formatHoldingValue(holding, isSuccess || index == 0),
                            isSuccess = isSuccess
                        )
                    )
                    // Padding follows every holding, including the last, so the block ends with
                    // padding.
                    add(thinPadding)
                }
            }
        }.orEmpty()

    private fun buildDividendRows(
        isSuccess: Boolean,
        item: PortfolioSummary,
    ): List<AdResult> = item.dividends.takeIf { it.isNotEmpty() }?.run {
        // Produces one row per dividend, with capacity preset to the list size. A dividend in USD
        // gets the label "<dividends text>, USD" through listSeparator.
        mapTo(ArrayList(size)) {
            createRow(
                MetricType.DIVIDENDS.id,
                resources.getString(R.string.portfolio_dividends) + listSeparator + it.currency.name,
                value = formatDividendValue(it, isSuccess),
                null
            )
        }
    }.orEmpty()

    private fun buildCagrRows(
        isSuccess: Boolean,
        item: PortfolioSummary,
        rowEmphasize: TextStyle?,
    ): List<AdResult> = item.cagr?.let {
        // A null cagr produces no row, so the CAGR line appears only when the summary carries a
        // value.
        listOf(
            createRow(
                MetricType.CAGR.id,
                resources.getString(R.string.portfolio_cagr),
                formatCagrPercent(isSuccess, it),
                rowEmphasize
            )
        )
    }.orEmpty()

    private fun formatReturnPercent(item: BalanceSnapshot, isSuccess: Boolean) =
        if (isSuccess) {
            // irr is scaled by 100 before formatting, so 0.125 is passed as 12.5.
            MoneyFormatter.formatPercent(item.irr * 100)
        } else {
            createBlankSpan()
        }

    private fun formatCagrPercent(isSuccess: Boolean, it: Float) =
        if (isSuccess) {
            // Same scaling as IRR: a cagr of 0.07f is passed as 7.0.
            MoneyFormatter.formatPercent(it * 100)
        } else {
            createBlankSpan()
        }

    private fun formatProfitLoss(
        item: PortfolioSummary,
        emailVerified: Boolean
    ) = if (emailVerified) {
        // Passes null as the last formatter argument, where the fee and balance formatters pass 2.
        MoneyFormatter.formatMoney(item.profitLoss, item.currency, null)
    } else {
        createBlankSpan()
    }

    private fun formatFeesOrBlank(
        item: PortfolioSummary,
        emailVerified: Boolean
    ) = if (emailVerified) {
        MoneyFormatter.formatMoney(item.fees, item.currency, 2)
    } else {
        createBlankSpan()
    }

    private fun formatBalanceValue(
        item: BalanceSnapshot,
        emailVerified: Boolean
    ) = if (emailVerified) {
        MoneyFormatter.formatMoney(item.beginningBalance, item.currency, 2)
    } else {
        createBlankSpan()
    }

    private fun formatEndingBalanceOrBlank(
        item: BalanceSnapshot,
        emailVerified: Boolean
    ) = if (emailVerified) {
        MoneyFormatter.formatMoney(item.endingBalance, item.currency, 2)
    } else {
        createBlankSpan()
    }

    private fun formatHoldingValue(
        item: HoldingItem,
        isSuccess: Boolean
    ) = if (isSuccess) {
        // Uses formatAmount with the currency taken from the holding's ticker, not formatMoney
        // with a balance currency.
        MoneyFormatter.formatAmount(item.amount, item.ticker.currency, 2)
    } else {
        createBlankSpan()
    }

    private fun formatDividendValue(
        it: DividendItem,
        isSuccess: Boolean
    ) = if (isSuccess) {
        // Each dividend uses its own currency, so dividends in different currencies stay on
        // separate rows.
        MoneyFormatter.formatMoney(it.amount, it.currency, null)
    } else {
        createBlankSpan()
    }

    /**
     * Every metric row gets the title and value colours and a bold detail-icon style. The caller's
     * style, which may be null, is passed in the next slot.
     */
    private fun createRow(
        type: Int,
        label: String,
        value: CharSequence,
        style: TextStyle?
    ): DetailRow = DetailRow(
        type,
        StyledText(label, color = R.color.row_title),
        StyledText(value, color = R.color.row_value),
        TextStyle(R.drawable.ic_row_detail, bold = true),
        style,
        background = BackgroundElement.Plain,
    )

    private suspend fun loadAdItems(
        canLoad: Boolean, index: Int
    ) = if (canLoad) {
        // A null ad field is filtered out, so the array holds zero or one element when spread into
        // the row list.
        arrayOf(adController.getNativeAdField(index, CardStyle.ITEM))
            .filterNotNull().toTypedArray()
    } else {
        // Returned whenever canLoad is false. The summary passes false, so no ad is requested
        // there.
        emptyArray<AdResult>()
    }

    // Placeholder icon shown instead of a hidden value
    private fun createBlankSpan(): CharSequence {
        // ImageSpan needs at least one character to cover, so a single space is used and is drawn
        // as the icon.
        val span = SpannableStringBuilder(" ")
        val icon = ImageSpan(context, R.drawable.ic_hidden_value)
        // The span covers exactly index 0 to 1, the one space character. A new builder is made per
        // call, so placeholders never share span objects.
        span.setSpan(icon, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return span
    }
}
