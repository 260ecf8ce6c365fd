/*
 * Exercises the portfolio list and the backup and restore of portfolios, using the real
 * repositories in Robolectric. The first test works through the list page and the edit screen: it
 * creates portfolios, has a blank name refused, renames one and deletes one, checking both the
 * repository and the list rows. The second backs up through the settings view model to a temporary
 * CSV file, deletes a portfolio, restores it, and then feeds in a malformed file. The local
 * helpers poll the activity's current screen, so each one waits for the fragment it needs instead
 * of assuming navigation has finished.
 */
package app.portfolios

import android.net.Uri
import android.os.Looper
import android.view.View
import com.velleto.galvaro.backup.exception.RestoreParseException
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velleto.galvaro.screens.main.ui.MainFragment
import currency.Currency
import editportfolio.EditPortfolioFragment
import java.io.File
import java.nio.file.Files
import java.time.Duration
import kotlinx.coroutines.runBlocking
import launcher.openSettings
import launcher.screen
import launcher.startApp
import launcher.waitFor
import model.Portfolio
import model.Transaction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import portfolios.PortfolioRepository
import transaction.TransactionType
import transactions.TransactionRepository
import top.investfolio.app.R

@RunWith(RobolectricTestRunner::class)
class PortfoliosTest {
    private val portfolios = PortfolioRepository()
    private val transactions = TransactionRepository()
    private val buy = Transaction("t1", "p1", "YAHOO.AAPL", TransactionType.BUY, 1_700_000_000_000, 10f, 190.5f, 1f)

    /**
     * Names in the repository's order, read synchronously.
     */
    private fun stored() = runBlocking { portfolios.getPortfolios().map { it.name } }

    /** Runs the main looper, the app's clock going on, until [condition] holds, as the other screen tests wait. */
    private fun await(condition: () -> Boolean) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); condition() }

    @Test
    fun portfoliosAreMadeRenamedAndDeletedWithTheirTransactions() {
        val activity = startApp()
        /** The portfolios page, once the main screen shows it again. */
        fun list(): PortfolioListFragment {
            lateinit var list: PortfolioListFragment
            waitFor {
                val main = activity.screen() as? MainFragment
                main?.view?.findViewById<BottomNavigationView>(R.id.mainNavigation)?.apply {
                    if (selectedItemId != R.id.menu_portfolios) selectedItemId = R.id.menu_portfolios
                }
                (main?.childFragmentManager?.findFragmentById(R.id.fragmentHostContainer) as? PortfolioListFragment)
                    ?.takeIf { it.view != null }?.also { list = it } != null
            }
            return list
        }
        // Waits for the edit screen to be the activity's screen, types the name and saves, without
        // waiting for the result.
        fun save(name: String) {
            waitFor { activity.screen() is EditPortfolioFragment && activity.screen()!!.view != null }
            val edit = activity.screen()!!.requireView()
            edit.findViewById<EditText>(R.id.portfolioName).setText(name)
            edit.findViewById<View>(R.id.portfolioSave).performClick()
        }
        fun rows() = list().requireView().findViewById<RecyclerView>(R.id.portfolioList)
        list().requireView().findViewById<View>(R.id.portfolioAdd).performClick()
        save("Growth")
        waitFor { stored() == listOf("Growth") }
        list().requireView().findViewById<View>(R.id.portfolioAdd).performClick()
        // A blank name is refused with an error and the edit screen stays, so the next save()
        // fills in the same screen.
        save(" ")
        waitFor { (activity.screen()!!.requireView().findViewById<EditText>(R.id.portfolioName).error) == "Enter a name" }
        save("Income")
        waitFor { stored() == listOf("Growth", "Income") && rows().childCount == 2 }
        // The id of a portfolio made through the screen is only known by reading it back before a
        // transaction is attached to it.
        val growth = runBlocking { portfolios.getPortfolios().first() }
        runBlocking { transactions.put(listOf(buy.copy(portfolioId = growth.id))) }
        // Calls the list's action handler directly with an action item, as a tap on its action
        // sheet would.
        list().onActionSelected(growth.id, bottomsheet.ActionItem(1, "Edit"))
        save("Long term")
        // Renaming keeps the portfolio's place in the stored order.
        waitFor { stored() == listOf("Long term", "Income") }
        list().onActionSelected(growth.id, bottomsheet.ActionItem(2, "Delete"))
        // Waited on with the looper clock running; the deleted portfolio's transactions must be
        // gone as well.
        await { stored() == listOf("Income") }
        assertEquals(emptyList<Transaction>(), runBlocking { transactions.getTransactions(growth.id) })
        await { (rows().getChildAt(0)?.findViewById<TextView>(R.id.portfolioName))?.text == "Income" && rows().childCount == 1 }
    }

    @Test
    fun exportedPortfoliosAreRestoredFromTheFileAndAMalformedFileIsRefused() {
        runBlocking {
            // The comma in the name must survive the CSV round trip.
            portfolios.put(Portfolio("p1", "Growth, US", Currency.USD))
            portfolios.put(Portfolio("p2", "Empty", Currency.EUR))
            transactions.put(listOf(buy, buy.copy(id = "t2", type = TransactionType.DIVIDEND, amount = 2.5f)))
        }
        val settings = openSettings()
        val viewModel = settings.viewModel
        val file = File(Files.createTempDirectory("backup").toFile(), "portfolios.csv")
        viewModel.backupPortfolio(Uri.fromFile(file))
        // Waits until the file has content and the settings screen is in front again.
        waitFor { file.length() > 0 && settings.isResumed }
        runBlocking {
            portfolios.delete("p1")
            transactions.deleteOfPortfolio("p1")
        }
        viewModel.restorePortfolio(Uri.fromFile(file))
        // Compared as a set, so order isn't checked. The empty EUR portfolio must come back too,
        // and p1 must come back with its two transactions.
        waitFor { stored().toSet() == setOf("Growth, US", "Empty") && runBlocking { transactions.getTransactions("p1") }.size == 2 }
        // Restored transactions must equal the originals in every field, ids included.
        assertEquals(listOf(buy, buy.copy(id = "t2", type = TransactionType.DIVIDEND, amount = 2.5f)),
            runBlocking { transactions.getTransactions("p1") })
        // Overwriting the file with a line that isn't a backup must make the restore fail.
        file.writeText("not,a,backup\n")
        viewModel.restorePortfolio(Uri.fromFile(file))
        // The error reaches the error display, which logs it before showing its message.
        waitFor { ShadowLog.getLogsForTag("CrashReporter").any { it.throwable is RestoreParseException } }
    }
}
