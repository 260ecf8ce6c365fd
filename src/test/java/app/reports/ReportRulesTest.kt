/*
 * Tests the calculations behind the profit and loss report, the allocation shares and the payouts
 * page on fixed trades, with no app launched.
 */
package app.reports

import app.portfoliodetails.AssetAllocationPresenter
import model.Transaction
import org.junit.Assert.assertEquals
import org.junit.Test
import payoutsdata.PayoutsRepository
import profitloss.ProfitLossViewModel
import profitloss.ProfitLossViewModel.Options
import transaction.TransactionType

/** The rules the reports and payouts pages rest on. */
class ReportRulesTest {
    /**
     * Ids come from the date, so trades in one list need different dates.
     */
    private fun trade(type: TransactionType, date: Long, amount: Float, price: Float, fee: Float = 0f) =
        Transaction("t$date", "p1", "YAHOO.AAPL", type, date, amount, price, fee)

    // 10 bought at 100 (fee 2), 4 sold at 150 (fee 1), a dividend of 5: 6 held at 120.
    private val trades = listOf(trade(TransactionType.BUY, 1, 10f, 100f, 2f), trade(TransactionType.SELL, 2, 4f, 150f, 1f),
        trade(TransactionType.DIVIDEND, 3, 5f, 1f))

    @Test
    fun profitLossCountsSalesDividendsAndFeesAsAsked() {
        // Options are positional as (net, divs, sales). With 6 held at 120 against a buy price of
        // 100 the open gain is 120; the 4 sold gave 4 × (150 − 100) = 200; the dividend adds 5 and
        // the fees total 2 + 1 = 3.
        fun profit(net: Boolean, divs: Boolean, sales: Boolean) = ProfitLossViewModel.profitLoss(trades, 120f, Options(net, divs, sales)).profit
        assertEquals(120f + 200f + 5f - 3f, profit(net = true, divs = true, sales = true), 0.001f)
        assertEquals(120f + 200f + 5f, profit(net = false, divs = true, sales = true), 0.001f)
        assertEquals(120f + 200f - 3f, profit(net = true, divs = false, sales = true), 0.001f)
        assertEquals(120f + 5f - 3f, profit(net = true, divs = true, sales = false), 0.001f)
        val result = ProfitLossViewModel.profitLoss(trades, 120f, Options(net = true, includeDivs = true, includeTransactions = true))
        // The value is 6 × 120 = 720, and paid is the 10 × 100 bought, without the fee.
        assertEquals(720f, result.value, 0.001f)
        assertEquals(1000f, result.paid, 0.001f)
    }

    @Test
    fun allocationSharesPutTheSmallOnesTogetherUnderOther() {
        // The values sum to 1,000, so each share is its value over 1,000 as a percentage, listed
        // largest first.
        val values = listOf("MSFT" to 300f, "AAPL" to 600f, "KO" to 60f, "SPY" to 40f)
        fun shares(values: List<Pair<String, Float>>, threshold: Float) =
            AssetAllocationPresenter.shares(values, threshold, "Other").joinToString { "%s %.1f".format(it.first, it.second) }
        assertEquals("AAPL 60.0, MSFT 30.0, KO 6.0, SPY 4.0", shares(values, 0f))
        // With a threshold of 10, the 6.0 and 4.0 shares fall below it and merge into one Other of
        // 10.0.
        assertEquals("AAPL 60.0, MSFT 30.0, Other 10.0", shares(values, 10f))
        // A zero total gives no shares at all.
        assertEquals("", shares(listOf("AAPL" to 0f), 0f))
    }

    @Test
    fun aPayoutCountsTheSharesHeldBeforeItsExDate() {
        // Trades on the date itself don't count. On date 1 the buy isn't held yet, and on date 2
        // the sale isn't taken off yet. By date 10 both count, and the dividend changes nothing.
        assertEquals(0f, PayoutsRepository.heldOn(trades, 1), 0f)
        assertEquals(10f, PayoutsRepository.heldOn(trades, 2), 0f)
        assertEquals(6f, PayoutsRepository.heldOn(trades, 10), 0f)
    }
}
