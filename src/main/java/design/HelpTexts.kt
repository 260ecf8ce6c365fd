/*
 * String resource ids for the annual report's help, mostly as title and text pairs; several titles
 * reuse the portfolio screen's or general labels rather than report strings.
 */
package design

import top.investfolio.app.R

/** The titles and texts of the annual report's help. */
object HelpTexts {
    val hintTitle = R.string.annual_report_hint_title
    val missingPairsTitle = R.string.annual_report_missing_pairs_title
    val missingPairsText = R.string.annual_report_missing_pairs_text
    val internalRateOfReturnTitle = R.string.portfolio_irr
    /**
     * Two texts share this title: the usual one and a second one for the failed case.
     */
    val internalRateOfReturnText = R.string.annual_report_irr_text
    val internalRateOfReturnFailedText = R.string.annual_report_irr_failed_text
    val cagrTitle = R.string.portfolio_cagr
    val cagrText = R.string.annual_report_cagr_text
    /**
     * A text without a title of its own.
     */
    val returnHintText = R.string.annual_report_return_hint_text
    val profitLossTitle = R.string.portfolio_profit_loss
    val profitLossText = R.string.annual_report_profit_loss_text
    val feesTitle = R.string.portfolio_fees
    val feesText = R.string.annual_report_fees_text
    val beginningBalanceTitle = R.string.portfolio_beginning_balance
    val beginningBalanceText = R.string.annual_report_beginning_balance_text
    val endingBalanceTitle = R.string.portfolio_ending_balance
    val endingBalanceText = R.string.annual_report_ending_balance_text
    /**
     * The replenish and cash-out titles are general strings, not portfolio or report ones.
     */
    val replenishTitle = R.string.replenish
    val replenishText = R.string.annual_report_replenish_text
    val cashOutTitle = R.string.cash_out
    val cashOutText = R.string.annual_report_cash_out_text
    val dividendsTitle = R.string.portfolio_dividends
    val dividendsText = R.string.annual_report_dividends_text
    /**
     * A title with no text of its own.
     */
    val securitiesOrderTitle = R.string.annual_report_securities_order
}
