/*
 * Walks the transaction import flow end to end against a StubServer. The openImport helper stores
 * a portfolio, opens its details from the Portfolios tab, confirms the import dialog and starts
 * the import form, which is a list of rows with one main button. The tests feed in files through
 * answerStartedForResult, or a QR code image named by a system property. They step through
 * mapping, ticker search and type choice by tapping rows and the button. They then check the
 * stored transactions, the mapping file's contents and the error snackbars. Two tests recreate the
 * activity while a scanner or search sheet is open and expect that sheet to be gone.
 */
package app.importer

import android.Manifest
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.currencypairs.TickerListRepo
import app.di.presenter.PortfolioFieldsFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import database.RealmTransactor
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import org.robolectric.Shadows.shadowOf
import ticker.Ticker
import options.ProviderType
import com.velleto.galvaro.markets.data.type.Market
import app.nav.ActionDialogProvider
import com.velleto.galvaro.common.di.HttpClientModule
import com.velleto.galvaro.screens.main.ui.NavigationActivity
import currency.Currency
import importing.ImportDialog
import java.io.File
import kotlinx.coroutines.runBlocking
import launcher.answerStartedForResult
import launcher.recreated
import launcher.screen
import launcher.startApp
import launcher.waitFor
import model.Portfolio
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import portfolios.PortfolioRepository
import stubserver.StubServer
import top.investfolio.app.R
import transaction.TransactionType
import transactions.TransactionRepository

@RunWith(RobolectricTestRunner::class)
class ImportTransactionsTest {
    /**
     * Started for each test instance and closed after each test. The property is set before
     * openImport starts the app.
     */
    private val server = StubServer(File("stubs/data")).start().also { System.setProperty(HttpClientModule.STUB_SERVER, it.url) }

    @get:Rule
    val files = TemporaryFolder()

    @After
    fun stop() = server.close()

    /**
     * newFile fails if the name was already used in this test's folder, so each file needs its own
     * name.
     */
    private fun file(name: String, text: String) = files.newFile(name).apply { writeText(text) }

    /** "Growth"'s details opened from the Portfolios tab, and the import screen opened from its import dialog. */
    private fun openImport(): NavigationActivity = startApp().also { activity ->
        runBlocking { PortfolioRepository().put(Portfolio("p1", "Growth", Currency.USD)) }
        // The portfolio is stored before the tab opens, so it is the first row of the list.
        activity.findViewById<View>(R.id.menu_portfolios).performClick()
        waitFor { activity.findViewById<RecyclerView>(R.id.portfolioList)?.getChildAt(0) != null }
        activity.findViewById<RecyclerView>(R.id.portfolioList).getChildAt(0).performClick()
        lateinit var page: Fragment
        waitFor {
            activity.screen()?.childFragmentManager?.findFragmentByTag("PortfolioDetailsTabHostFragment")?.also { page = it } != null
        }
        // Attaching the provider to the details page puts the import dialog among that page's
        // child fragments, which is where the wait below looks for it.
        ActionDialogProvider.getInstance().get().apply { attach(page) }.showImportDialog()
        waitFor { (page.childFragmentManager.findFragmentByTag("ImportDialog") as? DialogFragment)?.dialog?.isShowing == true }
        ((page.childFragmentManager.findFragmentByTag("ImportDialog") as ImportDialog).dialog as AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { rows(activity).isNotEmpty() }
        // The form begins on Start. Its first tap moves to the file step, whose first row reads
        // "Transactions file …".
        assertEquals("Start", button(activity).text.toString())
        button(activity).performClick()
        waitFor { rows(activity).firstOrNull() == "Transactions file …" }
    }

    private fun form(activity: NavigationActivity) = (activity.screen() as PortfolioFieldsFragment).requireView()

    /**
     * Every step is null-safe, so this returns an empty list while the form is not the current
     * screen, whereas form() throws.
     */
    private fun rows(activity: NavigationActivity) = (activity.screen() as? PortfolioFieldsFragment)?.view
        ?.findViewById<RecyclerView>(R.id.recycler)?.children?.map(::texts)?.toList().orEmpty()

    /**
     * A row's text is its text views' texts, depth first, joined by spaces and trimmed. For
     * example, the mapping row with a chosen file reads "Mapping file mapping.csv".
     */
    private fun texts(view: View): String = if (view is TextView) view.text.toString()
    else (view as? android.view.ViewGroup)?.children?.joinToString(" ") { texts(it) }?.trim().orEmpty()

    private fun button(activity: NavigationActivity) = form(activity).findViewById<TextView>(R.id.button)

    /** Taps the row whose texts start with [text]. */
    private fun tap(activity: NavigationActivity, text: String) {
        // Matches by prefix, so a row can be tapped by its label whatever value follows it.
        form(activity).findViewById<RecyclerView>(R.id.recycler).children.first { texts(it).startsWith(text) }.performClick()
    }

    @Test
    fun aCsvFileOfThreeTransactionsIsImportedWithAnUnknownTickerFoundThroughTheSearch() {
        val activity = openImport()
        // The type appears in three letter cases, and the second row's fee is empty, which later
        // shows up as 0.
        val csv = file("transactions.csv", "Symbol,Date,Type,Quantity,Price,Fee\nAAPL,2024-01-02,buy,10,185.5,1\n" +
            "AAPL,2024-02-01,SELL,4,190,\nMSFT,2024-03-01,Buy,2,410.25,0.5\n")
        // Only AAPL is mapped, so MSFT is left for the ticker search.
        val mapping = file("mapping.csv", "AAPL,YAHOO.AAPL\n")
        tap(activity, "Transactions file")
        answerStartedForResult(activity, csv)
        waitFor { "3 transactions read" in rows(activity).joinToString() }
        button(activity).performClick()
        waitFor { rows(activity).any { it.startsWith("Mapping file") } }
        tap(activity, "Mapping file")
        answerStartedForResult(activity, mapping)
        waitFor { rows(activity).any { it.startsWith("Mapping file mapping.csv") } }
        button(activity).performClick()
        // The unmapped MSFT becomes the second row, where its ticker is chosen.
        waitFor { rows(activity).getOrNull(1) == "MSFT" }
        tap(activity, "MSFT")
        lateinit var search: View
        waitFor { activity.supportFragmentManager.findFragmentByTag("SearchTickerSheet")?.view?.findViewById<RecyclerView>(R.id.searchResults)
            ?.getChildAt(0)?.also { search = it } != null }
        search.performClick()
        // Once the first search result is picked, the row shows the symbol followed by the chosen
        // ticker and its name.
        waitFor { rows(activity).getOrNull(1) == "MSFT MSFT · Microsoft Corporation" }
        button(activity).performClick()
        waitFor { button(activity).text == "Import" }
        button(activity).performClick()
        waitFor { rows(activity).firstOrNull() == "3 transactions imported" }
        val imported = runBlocking { TransactionRepository().getTransactions("p1") }
        assertEquals(listOf("YAHOO.AAPL" to TransactionType.BUY, "YAHOO.AAPL" to TransactionType.SELL, "YAHOO.MSFT" to TransactionType.BUY),
            imported.map { it.tickerId to it.type })
        // The fees are 1, an empty value read as 0, and 0.5, in file order.
        assertEquals(listOf(1f, 0f, 0.5f), imported.map { it.fee })
        // The ticker picked in the search is written back to the mapping file after the existing
        // AAPL line.
        assertEquals("AAPL,YAHOO.AAPL\nMSFT,YAHOO.MSFT\n", mapping.readText())
        // After the import, the button leaves the form.
        button(activity).performClick()
        waitFor { activity.screen() !is PortfolioFieldsFragment }
    }

    @Test
    fun aMalformedFileShowsWhatIsWrongAndTheImportDoesNotGoOn() {
        val activity = openImport()
        // Going on without a file shows the unknown-error text and keeps the form where it is.
        button(activity).performClick()
        waitFor { snackbarText(activity)?.text == "Unknown error" }
        tap(activity, "Transactions file")
        answerStartedForResult(activity, file("bad.csv", "Symbol,Date,Type,Price\nAAPL,2024-01-02,BUY,185.5\n"))
        // A file without a quantity column is refused with a message naming the missing column.
        waitFor { snackbarText(activity)?.text == "The file has no quantity column" }
        tap(activity, "Transactions file")
        answerStartedForResult(activity, file("bad2.csv", "Symbol,Date,Type,Quantity,Price\nAAPL,2024-01-02,BUY,ten,185.5\n"))
        // A quantity that is not a number shows the number parser's own message.
        waitFor { snackbarText(activity)?.text == "For input string: \"ten\"" }
        assertEquals("Next", button(activity).text.toString())
        // The form is still on its first step: the file row, an empty row and the scan row.
        assertEquals(listOf("Transactions file …", "", "Scan a QR code"), rows(activity))
    }

    /**
     * A QR code's text read as the file, a mapping file created under the name typed, a type the app does not know chosen
     * from the types, a symbol known from the stored tickers, and the dates read in the format typed once the default
     * one fails.
     */
    @Test
    fun aScannedCodeIsReadAndAnUnknownTypeIsChosenAndTheDateFormatIsSet() {
        val image = files.newFile("code.png")
        // The code holds a one-row CSV with a day-first date and a type name the app does not
        // know.
        val matrix = QRCodeWriter().encode("Symbol,Date,Type,Quantity,Price\nAAPL,02.01.2024,Purchase,3,100\n", BarcodeFormat.QR_CODE, 300, 300)
        ImageIO.write(BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB).apply {
            // Dark modules are drawn black and the rest white on a 300 × 300 image.
            for (x in 0 until 300) for (y in 0 until 300) setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        }, "png", image)
        // Names the image for the scanner to read. The property lasts across tests, so
        // aScannerMadeAgainByTheSystemCloses clears it before its own scan.
        System.setProperty("app.scanner.image", image.path)
        // AAPL is stored as a known ticker, so the symbol resolves without a search.
        runBlocking { RealmTransactor.write { TickerListRepo().save(it, listOf(Ticker("AAPL", "Apple Inc.", ProviderType.YAHOO,
            Currency.USD, 190f, 0, 0f, Market.STOCK, 2, null, 0))) } }
        val activity = openImport()
        // Camera permission is granted before the scan row is tapped.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        tap(activity, "Scan a QR code")
        waitFor { "1 transactions read" in rows(activity).joinToString() }
        button(activity).performClick()
        waitFor { rows(activity).any { it.startsWith("Create a mapping file") } }
        tap(activity, "Create a mapping file")
        lateinit var sheet: View
        // Tapping "Create a mapping file" asks for a name in a text sheet.
        waitFor { activity.supportFragmentManager.findFragmentByTag("EditTextBottomSheet")?.view?.also { sheet = it } != null }
        sheet.findViewById<EditText>(R.id.editText).setText("aapl.csv")
        sheet.findViewById<View>(R.id.editTextBottomSheetConfirmButton).performClick()
        val mapping = files.newFile("aapl.csv")
        // Retried until answerStartedForResult reports true, which hands over the empty aapl.csv
        // created just above.
        waitFor { answerStartedForResult(activity, mapping) }
        waitFor { rows(activity).any { it == "Mapping file aapl.csv" } }
        button(activity).performClick()
        // Purchase is not a type the app knows, so it is offered as a row for choosing a type.
        waitFor { rows(activity).getOrNull(1) == "Purchase" }
        tap(activity, "Purchase")
        lateinit var types: RecyclerView
        waitFor { activity.supportFragmentManager.findFragmentByTag("ActionBottomSheet")?.view?.findViewById<RecyclerView>(R.id.recycler)
            ?.also { types = it }?.getChildAt(0) != null }
        // The sheet lists every TransactionType as "name - title", in declaration order.
        assertEquals(TransactionType.values().map { "${it.name} - ${activity.getString(it.titleId)}" }, types.children.map(::texts).toList())
        // The first entry is BUY, as the row then shows.
        types.getChildAt(0).performClick()
        waitFor { rows(activity).getOrNull(1) == "Purchase BUY" }
        button(activity).performClick()
        waitFor { button(activity).text == "Import" }
        button(activity).performClick()
        // The default yyyy-MM-dd format fails on row 2, the first data row after the header.
        waitFor { snackbarText(activity)?.text == "Row 2: the date 02.01.2024 is not in the form yyyy-MM-dd" }
        // Typing the day-first format and going on again imports the row.
        form(activity).findViewById<EditText>(R.id.inputValue).setText("dd.MM.yyyy")
        button(activity).performClick()
        waitFor { rows(activity).firstOrNull() == "1 transactions imported" }
        val imported = runBlocking { TransactionRepository().getTransactions("p1") }.single()
        // The ticker comes from the stored AAPL, the type is BUY as chosen, and 3 at 100 come from
        // the code.
        assertEquals(listOf("YAHOO.AAPL", TransactionType.BUY, 3f, 100f), listOf(imported.tickerId, imported.type, imported.amount, imported.price))
        // Nothing is written to the new mapping file in this flow.
        assertEquals("", mapping.readText())
    }

    /** The scanner that the system makes again, as when the screen turns, closes: no caller waits for its code. */
    @Test
    fun aScannerMadeAgainByTheSystemCloses() {
        // Cleared so that this scan does not read the image set by the QR code test.
        System.clearProperty("app.scanner.image")
        val activity = openImport()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        tap(activity, "Scan a QR code")
        waitFor { (activity.supportFragmentManager.findFragmentByTag("QRCodeScanner") as? DialogFragment)?.dialog?.isShowing == true }
        // recreated() returns the new activity, and the scanner must be gone from that activity's
        // fragment manager.
        val again = activity.recreated()
        waitFor { again.supportFragmentManager.findFragmentByTag("QRCodeScanner") == null }
    }

    /** So does the ticker search that a symbol of the file opened: the import no longer waits for its pick. */
    @Test
    fun aTickerSearchMadeAgainByTheSystemCloses() {
        val activity = openImport()
        tap(activity, "Transactions file")
        answerStartedForResult(activity, file("msft.csv", "Symbol,Date,Type,Quantity,Price\nMSFT,2024-03-01,Buy,2,410.25\n"))
        waitFor { "1 transactions read" in rows(activity).joinToString() }
        button(activity).performClick()
        waitFor { rows(activity).any { it.startsWith("Mapping file") } }
        button(activity).performClick()
        waitFor { rows(activity).getOrNull(1) == "MSFT" }
        tap(activity, "MSFT")
        // Waits until the sheet is resumed, not just added, before the activity is recreated.
        waitFor { activity.supportFragmentManager.findFragmentByTag("SearchTickerSheet")?.isResumed == true }
        val again = activity.recreated()
        waitFor { again.supportFragmentManager.findFragmentByTag("SearchTickerSheet") == null }
    }

    /**
     * Searches the whole window, returning null while no snackbar is shown.
     */
    private fun snackbarText(activity: NavigationActivity): TextView? =
        activity.window.decorView.findViewById(com.google.android.material.R.id.snackbar_text)
}
