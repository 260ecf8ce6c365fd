/*
 * Drives the cash transactions screen for one holding. The open helper stores four transactions,
 * puts the fragment into the navigation container and waits for its view. The tests then read the
 * list rows and the total, add a cash flow through the input sheet, and delete a row through its
 * confirm dialog and action sheet. The rows helper reads only the value texts of rows currently
 * laid out. The dialog helper waits until a dialog fragment of the requested type is actually
 * showing in the child fragment manager.
 */
package app.cashflow

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.cash.CashPositions
import bottomsheet.ActionBottomSheet
import app.cashflow.ui.CashTransactionsFragment
import com.google.android.material.textfield.TextInputLayout
import currency.Currency
import holdings.Holding
import kotlinx.coroutines.runBlocking
import launcher.startApp
import launcher.waitFor
import model.Transaction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import top.investfolio.app.R
import transaction.TransactionType
import transactions.TransactionRepository

@RunWith(RobolectricTestRunner::class)
class CashTransactionsTest {
    /**
     * Lazy, so the app starts on first use inside open rather than when the test instance is
     * built.
     */
    private val app by lazy { startApp() }

    /** The USD cash of portfolio "p1": 1,000 paid in, 200 taken out, 50 gained in an exchange. */
    private fun open(): CashTransactionsFragment = runBlocking {
        TransactionRepository().put(listOf(
            Transaction("t1", "p1", "CASH.USD", TransactionType.BUY, 1_600_000_000_000, 1000f, 1f, 0f),
            Transaction("t2", "p1", "CASH.USD", TransactionType.SELL, 1_700_000_000_000, 200f, 1f, 0f),
            Transaction("t3", "p1", "CASH.USD", TransactionType.EXCHANGE, 1_700_000_100_000, 50f, 1f, 0f),
            Transaction("t4", "p1", "YAHOO.AAPL", TransactionType.BUY, 1_700_000_000_000, 2f, 100f, 0f)))
        // The holding's 850 matches 1,000 paid in, 200 taken out and 50 gained. The AAPL buy is in
        // the same portfolio, but the three-row checks below show it is left out of the cash list.
        val holding = Holding("CASH.USD", CashPositions.INSTANCE.createPosition(Currency.USD), 850f, 850f, "p1")
        val screen = CashTransactionsFragment.newInstance(holding)
        app.supportFragmentManager.beginTransaction().replace(R.id.navigationContainer, screen).addToBackStack(null).commit()
        waitFor { screen.view != null }
        screen
    }

    private fun CashTransactionsFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    private fun CashTransactionsFragment.rows(): List<String> {
        val list = requireView().findViewById<RecyclerView>(R.id.recycler)
        // Only children attached to the RecyclerView right now are read, and rows with a missing
        // or empty value text are dropped.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .map { it.findViewById<TextView>(R.id.valueValue)?.text?.toString() ?: "" }.filter { it.isNotEmpty() }
    }

    private inline fun <reified T : DialogFragment> CashTransactionsFragment.dialog(): T {
        // The dialog must be showing, not just added, before single() picks it. single() fails if
        // two fragments of type T are present.
        waitFor { childFragmentManager.fragments.any { it is T && it.dialog?.isShowing == true } }
        return childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    @Test
    fun aCashFlowAddedShowsInTheListAndTotal() {
        val screen = open()
        waitFor { screen.rows().size == 3 }
        // Rows run newest first: the exchange at 1_700_000_100_000, then the withdrawal, then the
        // deposit.
        assertEquals(listOf("+50.00 USD", "-200.00 USD", "+1,000.00 USD"), screen.rows())
        assertEquals("850.00 USD", screen.text(R.id.total))
        screen.requireView().findViewById<View>(R.id.fab).performClick()
        // Tapping the add button first reveals the in and out choices. The test waits until they
        // are shown before picking the incoming one.
        waitFor { screen.requireView().findViewById<View>(R.id.costsOut).isShown }
        screen.requireView().findViewById<TextView>(R.id.inLabel).performClick()
        val sheet = screen.dialog<DialogFragment>()
        val amount = sheet.requireView().findViewById<TextInputLayout>(R.id.amount)
        amount.editText!!.setText("")
        sheet.requireView().findViewById<TextView>(R.id.confirm).performClick()
        // An empty amount keeps the sheet open with this field error. The same sheet is then used
        // again with a valid amount.
        assertEquals("Enter an amount above zero", amount.error.toString())
        amount.editText!!.setText("150")
        sheet.requireView().findViewById<TextView>(R.id.confirm).performClick()
        waitFor { screen.rows().size == 4 }
        assertEquals("+150.00 USD", screen.rows().first())
        // 850 plus the new 150 gives 1,000.
        assertEquals("1,000.00 USD", screen.text(R.id.total))
    }

    @Test
    fun aTransactionDeletedThroughItsActionsLeavesTheList() {
        val screen = open()
        waitFor { screen.rows().size == 3 }
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recycler)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.valueValue)?.text == "-200.00 USD" }.performClick()
        (screen.dialog<DialogFragment>().dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { screen.childFragmentManager.fragments.any { it is ActionBottomSheet && it.view != null } }
        val actions = screen.childFragmentManager.fragments.filterIsInstance<ActionBottomSheet>().single()
            .requireView().findViewById<RecyclerView>(R.id.recycler)
        waitFor { actions.childCount > 0 }
        (0 until actions.childCount).map { actions.getChildAt(it) }
            .first { (it as TextView).text == "Delete transaction" }.performClick()
        waitFor { screen.rows().size == 2 }
        assertEquals(listOf("+50.00 USD", "+1,000.00 USD"), screen.rows())
        // Removing the 200 withdrawal raises the total from 850 to 1,050.
        assertEquals("1,050.00 USD", screen.text(R.id.total))
    }
}
