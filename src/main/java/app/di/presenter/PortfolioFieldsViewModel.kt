/*
 * Keeps the whole import's state in mutable fields, and every change ends in render, which
 * rebuilds the form for the current step from that state. handleAction takes taps on fields by
 * their id, onFileSelected takes the pickers' results, and onButtonClick checks the current step
 * and moves on through moveTo. moveTo records the step it leaves, so onBackPressed can return to
 * it. start must run first, because it sets the portfolio that import writes to. Work that
 * suspends or may throw runs through launchTask or launchAction.
 */
package app.di.presenter

import analytics.Analytics
import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import app.fields.dividend.DividendFieldsMapper
import app.fields.general.GeneralFieldsMapper
import app.fields.holding.HoldingFieldsMapper
import app.fields.performance.PerformanceFieldsMapper
import app.fields.price.PriceFieldsMapper
import app.fields.profit.ProfitFieldsMapper
import app.fields.settings.FieldSettingsMapper
import app.fields.settings.FieldSettingsStore
import app.fields.valuation.ValuationFieldsMapper
import app.importer.ImportForm
import app.importer.ImportStep
import app.screens.BasePresenter
import app.transaction.TransactionItem
import com.velleto.galvaro.importing.data.exceptions.ImportFlowException
import csv.CsvTransaction
import dagger.Lazy
import fields.AmountField
import fields.DateField
import fields.DividerField
import fields.FieldAction
import fields.FileField
import fields.HeaderField
import fields.SelectField
import fields.SpaceField
import fields.TextInputField
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.Transaction
import portfolios.PortfolioRepository
import provider.Entity
import provider.Wrapper
import ticker.Ticker
import top.investfolio.app.R
import transaction.TransactionType

/**
 * Imports a CSV file of transactions into a portfolio, step by step: the file (opened, or scanned as a QR code), a
 * file mapping symbols to tickers (opened or created), a type for each type text the app does not know, a ticker for
 * each symbol neither the mapping nor the stored tickers know (found through the ticker search, and written to the
 * mapping file), the reading settings, then the result. The file pickers and sheets are the [coordinator]'s.
 */
class PortfolioFieldsViewModel(
    private val portfolioRepository: PortfolioRepository,
    private val resources: Resources,
    generalFieldsMapper: GeneralFieldsMapper,
    performanceFieldsMapper: PerformanceFieldsMapper,
    dividendFieldsMapper: DividendFieldsMapper,
    valuationFieldsMapper: ValuationFieldsMapper,
    profitFieldsMapper: ProfitFieldsMapper,
    holdingFieldsMapper: HoldingFieldsMapper,
    priceFieldsMapper: PriceFieldsMapper,
    private val coordinator: Lazy<ImportFileCoordinator>,
    fieldSettingsStore: FieldSettingsStore,
    fieldSettingsMapper: FieldSettingsMapper,
    private val reader: Entity,
    private val store: Wrapper,
    private val contentResolver: Lazy<ContentResolver>,
    analytics: Analytics,
) : BasePresenter() {
    /**
     * Set by start; import reads it, so it must be set before the SETTINGS step runs.
     */
    private lateinit var portfolioId: String
    private var portfolioName = ""
    private var step = ImportStep.INTRO
    /**
     * Steps left by moveTo, most recent last; onBackPressed pops from here.
     */
    private val previousSteps = ArrayDeque<ImportStep>()
    private var transactionsName: String? = null
    /**
     * The parsed CSV rows. They stay empty until a file or QR code is read, and
     * TRANSACTIONS_SOURCE will not go on while they are empty.
     */
    private var rows = emptyList<CsvTransaction>()
    /**
     * The mapping file opened or created. After MISSING_TICKERS, the tickers found are written
     * back here.
     */
    private var mappingUri: Uri? = null
    /**
     * The symbol-to-ticker-id pairs read from the mapping file.
     */
    private var mapping = emptyMap<String, String>()
    /**
     * The ticker id for each symbol that is resolved; import looks up every row's symbol here.
     */
    private var tickerIds = emptyMap<String, String>()
    /**
     * Unknown type texts mapped to the user's pick, null while unpicked. Insertion order ties
     * entry i to field id TYPES + i.
     */
    private val types = linkedMapOf<String, TransactionType?>()
    /**
     * Unresolved symbols mapped to the ticker picked in search, null while unpicked. Entry i is
     * field TICKERS + i.
     */
    private val tickers = linkedMapOf<String, Ticker?>()
    private var dateFormat = "yyyy-MM-dd"
    /**
     * Raw text; a blank value counts as zero fee at import.
     */
    private var fee = ""
    /**
     * A yyyy-MM-dd text; rows dated before it are skipped.
     */
    private var startDate = ""
    private var imported = 0
    private var skipped = emptyList<TransactionItem.SkippedTransaction>()

    fun start(portfolioId: String) {
        this.portfolioId = portfolioId
        launchTask {
            // An unknown portfolio leaves the name empty in the intro.
            portfolioName = portfolioRepository.getPortfolio(portfolioId)?.name.orEmpty()
            render()
        }
    }

    fun handleAction(action: FieldAction) {
        val text = action.text.toString()
        // Ids 100 to 199 address the type rows, and the else branch takes ids from 200 as ticker
        // rows, so id 201 picks the second unresolved symbol.
        when (action.id) {
            TRANSACTIONS_FILE -> coordinator.get().launchOpenTransactionsFile()
            // A cancelled scan returns null and changes nothing; the scanned text is read as CSV
            // under the QR label.
            SCAN -> launchTask { coordinator.get().scanQrCode()?.let { readTransactions(resources.getString(R.string.import_qr_code), it) } }
            MAPPING_FILE -> coordinator.get().launchOpenMappingFile()
            CREATE_MAPPING -> launchTask {
                coordinator.get().awaitChoice(R.string.import_mapping_name, "mapping.csv")?.let(coordinator.get()::launchCreateMappingFile)
            }
            DATE_FORMAT -> dateFormat = text
            FEE -> fee = text
            START_DATE -> startDate = text
            in TYPES until TICKERS -> launchTask {
                val key = types.keys.elementAt(action.id - TYPES)
                // The sheet opens on the current pick, or BUY. A cancel keeps the entry null, and
                // a pick is stored and redrawn.
                coordinator.get().chooseTransactionType(types[key] ?: TransactionType.BUY)?.let { types[key] = it; render() }
            }
            else -> launchTask {
                val symbol = tickers.keys.elementAt(action.id - TICKERS)
                coordinator.get().searchTicker(symbol)?.let { tickers[symbol] = it; render() }
            }
        }
    }

    fun onFileSelected(key: String, uri: Uri) {
        launchAction {
            when (key) {
                "key_open_transactions_file" -> readTransactions(uri.lastPathSegment.orEmpty(), read(uri))
                "key_open_mapping_file" -> mapping = reader.readMapping(read(uri))
                else -> mapping = emptyMap()
            }
            // Both mapping keys keep the uri, so found tickers can be written there later.
            if (key != "key_open_transactions_file") mappingUri = uri
            render()
        }
    }

    /** Goes on to the next step; a step left unfinished throws [ImportFlowException]. */
    fun onButtonClick() {
        when (step) {
            ImportStep.INTRO -> moveTo(ImportStep.TRANSACTIONS_SOURCE)
            ImportStep.TRANSACTIONS_SOURCE -> {
                if (rows.isEmpty()) throw ImportFlowException(resources.getString(R.string.import_choose_file))
                moveTo(ImportStep.MAPPING_SOURCE)
            }
            // resolve picks the next step itself, since that depends on what is still unresolved.
            ImportStep.MAPPING_SOURCE -> launchAction { resolve() }
            ImportStep.MISSING_TYPES -> {
                if (null in types.values) throw ImportFlowException(resources.getString(R.string.import_choose_types))
                // MISSING_TICKERS is skipped when every symbol already has a ticker.
                moveTo(if (tickers.isEmpty()) ImportStep.SETTINGS else ImportStep.MISSING_TICKERS)
            }
            ImportStep.MISSING_TICKERS -> {
                if (null in tickers.values) throw ImportFlowException(resources.getString(R.string.import_choose_tickers))
                launchAction {
                    // The check above means every value is set here.
                    val found = tickers.mapValues { it.value!!.id }
                    // Found ids are merged into tickerIds for import. The file gets the mapping
                    // plus them, so a later import finds them; nothing is written without a
                    // mapping uri.
                    tickerIds = tickerIds + found
                    mappingUri?.let { write(it, reader.writeMapping(mapping + found)) }
                    moveTo(ImportStep.SETTINGS)
                }
            }
            ImportStep.SETTINGS -> launchAction { import() }
            ImportStep.RESULT -> coordinator.get().navigateBack()
        }
    }

    fun onMenuItemClick() = coordinator.get().shareTransactions()

    /** Steps back; true while there was a step to go back to and the import has not run. */
    fun onBackPressed(): Boolean {
        // The fields changed on later steps (rows, picks, settings) stay as they were when
        // stepping back.
        if (step == ImportStep.RESULT || previousSteps.isEmpty()) return false
        step = previousSteps.removeLast()
        render()
        return true
    }

    private fun readTransactions(name: String, text: String) {
        // Replaces any rows read before.
        rows = reader.readTransactions(text)
        transactionsName = name
        render()
    }

    /**
     * Recomputes both unresolved maps from scratch. For example, with file symbols A, B and C, a
     * mapping of A, and a stored ticker for B, only C is left to pick. Types come first, then
     * tickers, then settings.
     */
    private suspend fun resolve() {
        types.clear()
        rows.map { it.type }.distinct().filter { typeOf(it) == null }.forEach { types[it] = null }
        val symbols = rows.map { it.symbol }.distinct()
        // Mapping entries limited to the file's symbols, plus the stored tickers for symbols the
        // mapping lacks.
        tickerIds = mapping.filterKeys { it in symbols } + store.storedTickers(symbols - mapping.keys)
        tickers.clear()
        symbols.filter { it !in tickerIds }.forEach { tickers[it] = null }
        moveTo(if (types.isNotEmpty()) ImportStep.MISSING_TYPES else if (tickers.isNotEmpty()) ImportStep.MISSING_TICKERS else ImportStep.SETTINGS)
    }

    private suspend fun import() {
        // Strict parsing rejects values such as month 13 instead of rolling them over.
        val format = SimpleDateFormat(dateFormat, Locale.US).apply { isLenient = false }
        // A fee text that is not a number throws here.
        val defaultFee = fee.ifBlank { "0" }.toFloat()
        // The start date always uses yyyy-MM-dd, whatever dateFormat is, and parses to midnight in
        // the default time zone.
        val from = startDate.takeIf { it.isNotBlank() }?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(it)!!.time }
        val (kept, before) = rows.map { row ->
            val date = try {
                format.parse(row.date)!!.time
            } catch (e: ParseException) {
                // One unreadable date stops the whole import and names its row, its text and the
                // format.
                throw ImportFlowException(resources.getString(R.string.import_bad_date, row.row, row.date, dateFormat))
            }
            row to date
        }.partition { from == null || it.second >= from }
        // Each transaction gets a random id. Its type is a known enum name or else the user's
        // pick, and its fee is the row's or else the default.
        val transactions = kept.map { (row, date) ->
            Transaction(UUID.randomUUID().toString(), portfolioId, tickerIds.getValue(row.symbol),
                typeOf(row.type) ?: types.getValue(row.type)!!, date, row.amount, row.price, row.fee ?: defaultFee)
        }
        // Saves the transactions along with the tickers picked in search.
        store.save(portfolioId, transactions, tickers.values.filterNotNull())
        imported = transactions.size
        skipped = before.map { TransactionItem.SkippedTransaction(it.first) }
        moveTo(ImportStep.RESULT)
    }

    private fun moveTo(next: ImportStep) {
        // Pushes the step being left before switching, which is what back navigation pops.
        previousSteps.addLast(step)
        step = next
        render()
    }

    /**
     * Reads the whole file as one string off the main thread.
     */
    private suspend fun read(uri: Uri) = withContext(Dispatchers.IO) {
        contentResolver.get().openInputStream(uri)!!.bufferedReader().use { it.readText() }
    }

    private suspend fun write(uri: Uri, text: String) = withContext(Dispatchers.IO) {
        // Mode "wt" truncates first, so a shorter mapping leaves no tail of the old one.
        contentResolver.get().openOutputStream(uri, "wt")!!.bufferedWriter().use { it.write(text) }
    }

    /**
     * Matches an enum name case-insensitively, so "buy" gives BUY; other texts give null.
     */
    private fun typeOf(text: String) = TransactionType.values().firstOrNull { it.name.equals(text, ignoreCase = true) }

    /**
     * Builds the full form for the step from the current state on each call.
     */
    private fun render() {
        val string = { id: Int -> resources.getString(id) }
        val fields = when (step) {
            ImportStep.INTRO -> listOf(HeaderField("intro", resources.getString(R.string.import_intro, portfolioName)),
                HeaderField("columns", string(R.string.import_columns)))
            ImportStep.TRANSACTIONS_SOURCE -> listOfNotNull(
                FileField(TRANSACTIONS_FILE, string(R.string.import_transactions_file), transactionsName.orEmpty()),
                DividerField, SelectField(SCAN, string(R.string.import_scan), ""),
                rows.takeIf { it.isNotEmpty() }?.let { HeaderField("rows", resources.getString(R.string.import_rows_read, it.size)) })
            ImportStep.MAPPING_SOURCE -> listOf(HeaderField("mapping", string(R.string.import_mapping_hint)),
                FileField(MAPPING_FILE, string(R.string.import_mapping_file), mappingUri?.lastPathSegment.orEmpty()),
                DividerField, SelectField(CREATE_MAPPING, string(R.string.import_create_mapping), ""))
            ImportStep.MISSING_TYPES -> listOf(HeaderField("types", string(R.string.import_choose_types))) +
                types.entries.mapIndexed { i, (text, type) -> SelectField(TYPES + i, text, type?.name.orEmpty()) }
            ImportStep.MISSING_TICKERS -> listOf(HeaderField("tickers", string(R.string.import_choose_tickers))) +
                tickers.entries.mapIndexed { i, (symbol, ticker) -> SelectField(TICKERS + i, symbol, ticker?.let { "${it.symbol} · ${it.name}" }.orEmpty()) }
            ImportStep.SETTINGS -> listOf(TextInputField(DATE_FORMAT, string(R.string.import_date_format), dateFormat),
                AmountField(FEE, string(R.string.import_fee), fee), DateField(START_DATE, string(R.string.import_start_date), startDate),
                SpaceField)
            ImportStep.RESULT -> listOf(HeaderField("imported", resources.getString(R.string.import_imported, imported)),
                HeaderField("skipped", resources.getString(R.string.import_skipped, skipped.size)))
        }
        val button = when (step) {
            ImportStep.INTRO -> R.string.import_start
            ImportStep.SETTINGS -> R.string.import_run
            ImportStep.RESULT -> R.string.import_done
            else -> R.string.import_next
        }
        emit(ImportForm(fields, ImportForm.ImportButton(string(button))))
    }

    /**
     * Fixed fields use ids below 100; the type and ticker rows count up from their bases.
     */
    private companion object {
        const val TRANSACTIONS_FILE = 1
        const val SCAN = 2
        const val MAPPING_FILE = 3
        const val CREATE_MAPPING = 4
        const val DATE_FORMAT = 5
        const val FEE = 6
        const val START_DATE = 7
        const val TYPES = 100
        const val TICKERS = 200
    }
}
