/*
 * Tests the transaction list of one holding inside a portfolio's details screen. open stores two
 * portfolios, the MSFT ticker and the transactions, starts the app, and taps through to the MSFT
 * holding's list. The helpers resolve the app's list host inside the details host, then this
 * package's TransactionListFragment inside it, on every call. Sheets and dialogs are reached
 * through the list's child fragments and read or tapped by their visible texts.
 */
package transactions

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.billing.ui.SubscriptionsSheet
import app.currencypairs.TickerListRepo
import app.portfoliodetails.ui.PortfolioDetailsHostFragment
import app.transactions.TransactionListFragment as TransactionListHost
import com.velleto.galvaro.common.di.HttpClientModule
import com.velleto.galvaro.markets.data.type.Market
import com.velleto.galvaro.screens.main.ui.NavigationActivity
import currency.Currency
import database.RealmTransactor
import edittransaction.EditStoredTransactionFragment
import edittransaction.TransactionHostFragment
import java.io.File
import kotlinx.coroutines.runBlocking
import launcher.screen
import launcher.startApp
import launcher.waitFor
import model.Portfolio
import model.Transaction
import options.ProviderType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import portfolios.PortfolioRepository
import stubserver.StubServer
import ticker.Ticker
import top.investfolio.app.R
import transaction.TransactionType

@RunWith(RobolectricTestRunner::class)
class TransactionListTest {
    private val server = StubServer(File("stubs/data")).start().also { System.setProperty(HttpClientModule.STUB_SERVER, it.url) }
    private val buy = Transaction("t1", "p1", "YAHOO.MSFT", TransactionType.BUY, 1_600_000_000_000, 2f, 400f, 0f)
    private val msft = Ticker("MSFT", "Microsoft", ProviderType.YAHOO, Currency.USD, 0f, 0, 0f, Market.STOCK, 2, null, 0)
    /**
     * Started in open rather than in a field, so the stored portfolios and transactions are
     * already there when the app first loads.
     */
    private lateinit var app: NavigationActivity

    @After
    fun stop() = server.close()

    /** "Growth" holding 2 MSFT (and [more]), beside "Income"; the holding's transactions shown from its holdings page. */
    private fun open(vararg more: Transaction) {
        runBlocking {
            PortfolioRepository().put(Portfolio("p1", "Growth", Currency.USD))
            PortfolioRepository().put(Portfolio("p2", "Income", Currency.USD))
            RealmTransactor.write { TickerListRepo().save(it, listOf(msft)) }
            TransactionRepository().put(listOf(buy) + more)
        }
        app = startApp()
        app.findViewById<View>(R.id.menu_portfolios).performClick()
        waitFor { app.findViewById<RecyclerView>(R.id.portfolioList)?.getChildAt(0) != null }
        // The first row of the portfolio list is opened, and the later checks need that row to be
        // "Growth", the portfolio holding buy.
        app.findViewById<RecyclerView>(R.id.portfolioList).getChildAt(0).performClick()
        waitFor { app.screen() is PortfolioDetailsHostFragment }
        // The holding's row on the holdings page opens its transactions.
        val msftRow = { app.findViewById<RecyclerView>(R.id.recycler)?.let { l -> (0 until l.childCount).map(l::getChildAt)
            .firstOrNull { row -> texts(row).any { "MSFT" in it } } } }
        waitFor { msftRow() != null }
        msftRow()!!.performClick()
        waitFor { rows().isNotEmpty() }
    }

    /**
     * single() throws until exactly one host exists, and rows() turns that failure into an empty
     * list so waitFor can keep polling.
     */
    private val host get() = (app.screen() as PortfolioDetailsHostFragment).childFragmentManager.fragments
        .filterIsInstance<TransactionListHost>().single()

    private val list get() = host.childFragmentManager.fragments.filterIsInstance<TransactionListFragment>().single()

    /**
     * Depth-first over the view tree, dropping empty texts, so a row's joined text holds only
     * visible words.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter(String::isNotEmpty)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun recycler() = list.requireView().findViewById<RecyclerView>(R.id.recycler)

    /** Each row's texts, joined by a space. */
    private fun rows() = runCatching { recycler().let { r -> (0 until r.childCount).map { texts(r.getChildAt(it)).joinToString(" ") } } }
        .getOrDefault(emptyList())

    /**
     * Pairs of type and amount for "Growth" only, as the repository returns them.
     */
    private fun stored() = runBlocking { TransactionRepository().getTransactions("p1") }.map { it.type to it.amount }

    /** Long-taps the row that starts with [row] and picks [action] on the actions sheet. */
    private fun act(row: String, action: String) {
        // The row's index in rows() is used as a child index, which works because both count the
        // attached children in the same order.
        recycler().getChildAt(rows().indexOfFirst { it.startsWith(row) }).performLongClick()
        pick(action)
    }

    /** Taps [text] on the sheet or dialog the list shows. */
    private fun pick(text: String) {
        waitFor { sheets().any { f -> f.view?.let(::texts).orEmpty().contains(text) } }
        fun find(view: View): View? = if (view is TextView && view.text.toString() == text) view
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val target = sheets().firstNotNullOf { f -> f.view?.let(::find) }
        // Climbs from the matched TextView, itself included, to the first view that handles clicks
        // or is an item of a RecyclerView or ListView. ListView items are then tapped with
        // performItemClick at their position, since a ListView reports item taps through its own
        // listener.
        val row = generateSequence(target) { it.parent as? View }.first { it.hasOnClickListeners() || it.parent is RecyclerView || it.parent is ListView }
        (row.parent as? ListView)?.let { it.performItemClick(row, it.getPositionForView(row), 0) } ?: row.performClick()
    }

    /**
     * Reaches one level of nesting: fragments the list hosts, and fragments those fragments host.
     */
    private fun sheets(): List<Fragment> = list.childFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }

    /** Taps the button [which] of the dialog the list shows. */
    private fun dialogButton(which: Int) {
        // The last DialogFragment is taken as the one showing, and its dialog is cast to the
        // AppCompat AlertDialog to get the button.
        waitFor { sheets().any { (it as? DialogFragment)?.dialog?.isShowing == true } }
        (sheets().filterIsInstance<DialogFragment>().last().dialog as androidx.appcompat.app.AlertDialog).getButton(which).performClick()
    }

    @Test
    fun aHoldingsTransactionsAreDuplicatedMovedAndDeleted() {
        open()
        // A single row built from the stored buy, in the list's format.
        assertEquals(listOf("Buy 9/13/20 2 × 400"), rows())
        act("Buy", "Duplicate")
        // Choosing the original's date for the copy gives a second row.
        pick("Of the original: 9/13/20")
        waitFor { rows().size == 2 }
        act("Buy", "Move to portfolio")
        pick("Income")
        // Moving one of the two rows to "Income" leaves one row here and puts a BUY of 2 under p2.
        waitFor { rows().size == 1 }
        assertEquals(listOf(TransactionType.BUY to 2f), runBlocking { TransactionRepository().getTransactions("p2") }.map { it.type to it.amount })
        act("Buy", "Delete")
        pick("Delete")
        // After the confirmation, the empty view shows, nothing stays stored for p1, and the
        // quantity summary reads zero.
        waitFor { list.requireView().findViewById<View>(R.id.fragmentTransactionListEmpty).isShown }
        assertEquals(emptyList<Any>(), stored())
        waitFor { list.requireView().findViewById<TextView>(R.id.quantity).text.toString() == "Quantity: 0 × 0.00" }
    }

    @Test
    fun aPositionIsClosedAtTheTickersPriceAndReopened() {
        open()
        act("Buy", "Close position")
        // Confirming stores a SELL of the full amount of 2 beside the buy.
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        waitFor { rows().size == 2 }
        assertEquals(listOf(TransactionType.BUY to 2f, TransactionType.SELL to 2f), stored())
        // Reopen removes the SELL that closing added and leaves the original buy.
        act("Sell", "Reopen")
        waitFor { rows().size == 1 }
        assertEquals(listOf(TransactionType.BUY to 2f), stored())
    }

    @Test
    fun aTapShowsTheTransactionAndEditOpensItsForm() {
        open()
        recycler().getChildAt(0).performClick()
        // A tap shows the transaction in a dialog. After its positive button, "Edit" is picked
        // from what the list shows next.
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        pick("Edit")
        // The form counts as open once an EditStoredTransactionFragment inside a
        // TransactionHostFragment has its view.
        waitFor { host.childFragmentManager.fragments.any { f -> f is TransactionHostFragment &&
            f.childFragmentManager.fragments.any { it is EditStoredTransactionFragment && it.view != null } } }
    }

    @Test
    fun pastTheFreeQuotaAddingShowsThePlansInstead() {
        // Copies t2 to t20 make 20 stored transactions in "Growth".
        open(*(2..20).map { buy.copy(id = "t$it") }.toTypedArray())
        list.requireView().findViewById<View>(R.id.fab).performClick()
        list.requireView().findViewById<View>(R.id.fabBuyLabel).performClick()
        // The plans sheet appears on the activity's fragment manager, and no transaction form host
        // is added under the list host.
        waitFor { app.supportFragmentManager.fragments.any { it is SubscriptionsSheet } }
        assertEquals(false, host.childFragmentManager.fragments.any { it is TransactionHostFragment })
    }
}
