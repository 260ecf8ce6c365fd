/*
 * Runs the add-transaction flow end to end against the stub HTTP server and the app's own
 * repositories. A portfolio is stored, TransactionHostFragment is pushed, a ticker is searched and
 * picked, the form is filled through view ids, and the toolbar's add item saves and returns to
 * MainFragment. Results are checked by reading what TransactionRepository and NoteRepository
 * stored, not only what the views show. Helpers poll with waitFor because search, storage and
 * navigation complete asynchronously. The form's views are looked up again after each visit to the
 * note editor or portfolio picker.
 */
package edittransaction

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.navigation.NavigationFragmentsKt
import com.velleto.galvaro.common.di.HttpClientModule
import com.velleto.galvaro.screens.main.ui.MainFragment
import currency.Currency
import java.io.File
import kotlinx.coroutines.runBlocking
import launcher.screen
import launcher.startApp
import launcher.trackedEvents
import launcher.waitFor
import model.Portfolio
import model.Transaction
import noteeditor.NoteEditor
import notes.sync.NoteRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import portfolios.PortfolioRepository
import stubserver.StubServer
import top.investfolio.app.R
import transaction.TransactionType
import transactions.TransactionRepository

@RunWith(RobolectricTestRunner::class)
class TransactionFlowTest {
    /**
     * Field order matters here. The server starts and its URL is published under
     * HttpClientModule.STUB_SERVER before startApp runs on the next line. The server is closed
     * after each test.
     */
    private val server = StubServer(File("stubs/data")).start().also { System.setProperty(HttpClientModule.STUB_SERVER, it.url) }
    private val activity = startApp()
    private val transactions = TransactionRepository()

    @After
    fun stop() = server.close()

    /**
     * The portfolio is written straight to storage so the flow has it to open, list in its picker
     * and save into. The currency defaults to USD.
     */
    private fun portfolio(id: String, name: String, currency: Currency = Currency.USD) =
        runBlocking { PortfolioRepository().put(Portfolio(id, name, currency)) }

    /** The add-transaction flow of portfolio [portfolioId], at its form once Apple is picked in its search. */
    private fun addApple(portfolioId: String): View {
        NavigationFragmentsKt.replaceFragment(activity, TransactionHostFragment.create(portfolioId), "TransactionHostFragment", true)
        // Each wait targets the view the previous step should produce: the search field, then
        // exactly one result for the query, then the form showing the picked ticker's symbol.
        waitFor { activity.findViewById<EditText>(R.id.searchQuery) != null }
        activity.findViewById<EditText>(R.id.searchQuery).setText("apple")
        waitFor { activity.findViewById<RecyclerView>(R.id.searchResults)?.childCount == 1 }
        activity.findViewById<RecyclerView>(R.id.searchResults).getChildAt(0).performClick()
        waitFor { activity.findViewById<TextView>(R.id.fragmentEditableHoldingPortfolioStaticTicker)?.text == "AAPL" }
        // The rootView is returned so later lookups reach the toolbar and every form field, not
        // just one subtree.
        return activity.findViewById<View>(R.id.fragmentEditableTransactionTypeToggle).rootView
    }

    private fun View.enter(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Saving goes through the toolbar's add menu item, as a tap on it would. The flag 0 asks for
     * no special handling.
     */
    private fun View.add() = findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_add, 0)

    /** The form's note written in the note editor, which the note field opens, and saved back to the form. */
    private fun View.writeNote(text: String) {
        // Tapping the note field's EditText leaves the form for the NoteEditor screen.
        findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.noteLayout).editText!!.performClick()
        waitFor { (activity.screen() as? NoteEditor)?.view != null }
        activity.screen()!!.requireView().findViewById<EditText>(R.id.noteText).setText(text)
        activity.screen()!!.requireView().findViewById<View>(R.id.noteSave).performClick()
        // This wait ends once the form is back and its note field shows the text. Callers then
        // look the form's views up again.
        waitFor { activity.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.noteLayout)?.editText?.text
            ?.toString() == text }
    }

    /**
     * Reads stored transactions synchronously; this is the storage side of each assertion.
     */
    private fun stored(portfolioId: String) = runBlocking { transactions.getTransactions(portfolioId) }

    @Test
    fun aPurchaseIsAddedWithItsFeesAndTheFlowCloses() {
        portfolio("p1", "Long term")
        val form = addApple("p1")
        form.enter(R.id.valuesAmount, "10")
        form.enter(R.id.valuesPrice, "150")
        // A percent that is no number keeps the form from saving; the number typed over it is saved.
        form.enter(R.id.fragmentBrokerFeeTransactionPercentValue, "1.2.3")
        // This add must not save. The flow stays on the form, so the fields below are still there
        // to be retyped.
        form.add()
        form.enter(R.id.fragmentBrokerFeeTransactionPercentValue, "1")
        form.enter(R.id.fragmentBrokerFeeTransactionAbsoluteValue, "2")
        // A comma decimal separator is accepted, so this per-security fee counts as 0.5.
        form.enter(R.id.fragmentBrokerFeeSecurityAbsoluteValue, "0,5")
        form.add()
        waitFor { activity.screen() is MainFragment }
        // single() fails if the refused first add had also stored a transaction. The fee works out
        // as 1 % of 10 × 150 = 15, plus 2, plus 10 × 0.5 = 5, which gives 22.
        val saved = stored("p1").single()
        // 1 % of 1500, 2 for the transaction, 0.5 for each of 10 securities
        assertEquals(listOf("YAHOO.AAPL", TransactionType.BUY, 10f, 150f, 22f),
            with(saved) { listOf(tickerId, type, amount, price, fee) })
        // Only the event's prefix is matched, so any parameters appended to it do not matter.
        assertTrue(trackedEvents().any { it.startsWith("EditTransaction_Added") })
    }

    @Test
    fun aFormWithoutAQuantityOrPriceIsRefused() {
        portfolio("p1", "Long term")
        val form = addApple("p1")
        // With the quantity empty, the add is refused and the error appears on the quantity
        // field's TextInputLayout.
        form.add()
        val amount = form.findViewById<View>(R.id.valuesAmountLayout) as com.google.android.material.textfield.TextInputLayout
        assertEquals("Enter a quantity above zero", amount.error)
        form.enter(R.id.valuesAmount, "3")
        // Switching to a dividend with only a quantity and no price is accepted. A dividend
        // therefore needs no price.
        form.findViewById<View>(R.id.fragmentEditableTransactionTypeDividend).performClick()
        form.add()
        waitFor { activity.screen() is MainFragment }
        assertEquals(listOf(TransactionType.DIVIDEND to 3f), stored("p1").map { it.type to it.amount })
    }

    @Test
    fun theBlockChangesThePortfolioAndTheNoteIsStoredWithTheSale() {
        portfolio("p1", "Long term")
        portfolio("p2", "Trading")
        val form = addApple("p1")
        // Tapping the static portfolio row reveals the editable portfolio field. That field opens
        // a picker listing both stored portfolios.
        form.findViewById<View>(R.id.fragmentEditableHoldingPortfolioStaticContainer).performClick()
        waitFor { form.findViewById<View>(R.id.fragmentEditableHoldingPortfolioPortfolio).isShown }
        form.findViewById<View>(R.id.fragmentEditableHoldingPortfolioPortfolio).performClick()
        waitFor { activity.findViewById<android.widget.ListView>(R.id.portfolioPickerList)?.childCount == 2 }
        val picker = activity.findViewById<android.widget.ListView>(R.id.portfolioPickerList)
        // Picked once the app's state is saved (as in the background), the pick is dropped; picked again on return, it is taken.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, android.os.Bundle())
        // Position 1 is Trading, the second portfolio stored above. Both clicks pick the same row,
        // and only the one made after onStateNotSaved takes effect.
        picker.performItemClick(picker.getChildAt(1), 1, 0)
        activity.onStateNotSaved()
        picker.performItemClick(picker.getChildAt(1), 1, 0)
        waitFor { activity.findViewById<TextView>(R.id.fragmentEditableHoldingPortfolioStaticPortfolio)?.text == "Trading" }
        // The form is found afresh once the picker has closed and the chosen portfolio is shown.
        var screen = activity.findViewById<View>(R.id.fragmentEditableTransactionTypeToggle).rootView
        screen.findViewById<View>(R.id.fragmentEditableTransactionTypeSell).performClick()
        // The type is set to SELL before leaving for the note editor, so it has to survive the
        // round trip.
        screen.writeNote("Took the profit")
        // The form's views are looked up again after the note editor returns.
        screen = activity.findViewById<View>(R.id.fragmentEditableTransactionTypeToggle).rootView
        screen.enter(R.id.valuesAmount, "5")
        screen.enter(R.id.valuesPrice, "200")
        screen.add()
        waitFor { activity.screen() is MainFragment }
        // The sale is stored under p2, so the picked portfolio is used, not the one the flow was
        // opened with.
        val sale: Transaction = stored("p2").single()
        assertEquals(TransactionType.SELL, sale.type)
        // The note is found through the sale's id and may be written after the transaction, so the
        // query is polled. The trampoline scheduler runs the repository's Rx work on the calling
        // thread.
        waitFor { runBlocking { NoteRepository(io.reactivex.schedulers.Schedulers.trampoline(), app.sync.SyncController(RuntimeEnvironment.getApplication(), app.auth.UserSession()))
            .loadNotes(null, null, sale.id) }.map { it.text } == listOf("Took the profit") }
    }

    @Test
    fun theFormComesBackFromTheNoteEditorWithWhatItHeld() {
        // The portfolio is in EUR, yet the fee caption checked below reads USD. The caption
        // therefore does not follow the portfolio's currency.
        portfolio("p1", "Long term", Currency.EUR)
        var form = addApple("p1")
        form.enter(R.id.valuesAmount, "10")
        form.enter(R.id.valuesPrice, "200")
        form.enter(R.id.fragmentBrokerFeeTransactionAbsoluteValue, "5")
        // The prefilled date is captured so the test can show it comes back unchanged from the
        // note editor.
        val date = form.findViewById<TextView>(R.id.valuesDate).text.toString().also { assertTrue(it.isNotEmpty()) }
        form.writeNote("First apples")
        form = activity.findViewById<View>(R.id.fragmentEditableTransactionTypeToggle).rootView
        assertEquals(listOf("10", "200", date, "5"), listOf(R.id.valuesAmount, R.id.valuesPrice, R.id.valuesDate,
            R.id.fragmentBrokerFeeTransactionAbsoluteValue).map { form.findViewById<TextView>(it).text.toString() })
        assertEquals("Broker fee per transaction, USD", form.findViewById<com.google.android.material.textfield.TextInputLayout>(
            R.id.fragmentBrokerFeeTransactionAbsoluteCaption).hint)
        form.add()
        waitFor { activity.screen() is MainFragment }
        // The values typed before the visit to the note editor are the ones stored.
        assertEquals(listOf(10f, 200f, 5f), stored("p1").single().run { listOf(amount, price, fee) })
    }
}
