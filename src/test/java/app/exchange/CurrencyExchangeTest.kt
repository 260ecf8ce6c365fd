/*
 * Drives the currency exchange screen of one portfolio. The open helper stores the portfolio and
 * 1,000 USD in cash, shows the screen with dollars on both sides and waits for its view. The tests
 * then fill in the amounts, pick the target currency from a list dialog and save through the
 * toolbar action. The holdings helper rebuilds the portfolio's holdings from the stored
 * transactions with an empty provider map, keeping only each ticker id and amount, so the checks
 * see just the cash the save left behind.
 */
package app.exchange

import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.currencypairs.TickerListRepo
import com.google.android.material.textfield.TextInputLayout
import currency.Currency
import holdings.HoldingsService
import kotlinx.coroutines.runBlocking
import launcher.startApp
import launcher.waitFor
import model.Portfolio
import model.Transaction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import portfolios.PortfolioRepository
import top.investfolio.app.R
import transaction.TransactionType
import transactions.TransactionRepository

@RunWith(RobolectricTestRunner::class)
class CurrencyExchangeTest {
    /**
     * Lazy, so the app starts on first use inside open.
     */
    private val app by lazy { startApp() }

    /** The exchange screen of portfolio "p1" (1,000 USD in cash), from dollars into dollars, as the portfolio opens it. */
    private fun open(): CurrencyExchangeFragment = runBlocking {
        PortfolioRepository().put(Portfolio("p1", "Growth", Currency.USD))
        TransactionRepository().put(listOf(Transaction("t1", "p1", "CASH.USD", TransactionType.BUY, 1_700_000_000_000, 1000f, 1f, 0f)))
        val screen = CurrencyExchangeFragment.newInstance("p1", Currency.USD, Currency.USD)
        app.supportFragmentManager.beginTransaction().replace(R.id.navigationContainer, screen).addToBackStack(null).commit()
        waitFor { screen.view != null }
        screen
    }

    private fun CurrencyExchangeFragment.field(id: Int) = requireView().findViewById<EditText>(id)

    private fun CurrencyExchangeFragment.save() =
        requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save, 0)

    private fun holdings() = runBlocking {
        HoldingsService(TransactionRepository(), TickerListRepo(), emptyMap()).getHoldings("p1").associate { it.tickerId to it.amount }
    }

    @Test
    fun anExchangeIsSavedAsTwoCashHoldings() {
        val screen = open()
        screen.field(R.id.inputTextAmountFrom).setText("500")
        screen.field(R.id.inputTextCurrencyTo).performClick()
        // The currency picker is a dialog fragment whose root view is the list itself.
        waitFor { screen.childFragmentManager.fragments.any { it is DialogFragment && it.view is RecyclerView } }
        val list = screen.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().view as RecyclerView
        // Waits for more than one row, so the list is bound before it is searched for EUR.
        waitFor { list.childCount > 1 }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.fieldTitle).text == "EUR" }.performClick()
        waitFor { screen.field(R.id.inputTextCurrencyTo).text.toString() == "EUR" }
        // The comma is read as the decimal separator: "460,5" is saved as 460.5.
        screen.field(R.id.inputTextAmountTo).setText("460,5")
        screen.save()
        waitFor { holdings().size == 2 }
        // 500 of the 1,000 USD went out for 460.5 EUR, so two cash holdings remain.
        assertEquals(mapOf("CASH.USD" to 500f, "CASH.EUR" to 460.5f), holdings())
        // A successful save closes the screen.
        waitFor { !screen.isAdded }
    }

    @Test
    fun missingAmountsAndOneCurrencyAreRefused() {
        val screen = open()
        screen.field(R.id.inputTextAmountFrom).setText("0")
        screen.save()
        waitFor { true }
        val errors = listOf(R.id.inputLayoutAmountFrom, R.id.inputLayoutAmountTo, R.id.inputLayoutCurrencyTo)
            .map { screen.requireView().findViewById<TextInputLayout>(it).error?.toString() }
        // A zero amount counts as missing, the target amount was never entered, and the target
        // currency is the same USD as the source.
        assertEquals(listOf("Required", "Required", "Choose another currency"), errors)
        assertTrue(screen.isAdded)
        // Nothing is written, and the screen stays open.
        assertEquals(mapOf("CASH.USD" to 1000f), holdings())
    }
}
