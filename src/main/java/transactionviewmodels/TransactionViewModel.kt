/*
 * Fills an add/edit form's TransactionModel and turns it into a stored Transaction. setTransaction
 * copies a stored transaction's values into the model, then resolves the portfolio and ticker,
 * emits the state and sends the ticker to tickerUpdates. saveTransaction and deleteTransaction
 * work on that same mutable model, and both end with Close. Fields the user left empty get
 * defaults only when the transaction is saved.
 */
package transactionviewmodels

import app.currencypairs.TickerListRepo
import app.screens.BasePresenter
import com.velleto.galvaro.markets.data.type.Market
import com.velleto.galvaro.storage.data.entity.TickerEntity
import currency.Currency
import database.RealmTransactor
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import model.Transaction
import options.ProviderType
import portfolio.BrokerFee
import portfolios.PortfolioRepository
import storage.queries.RealmQueriesKt
import ticker.Ticker
import transaction.TransactionModel
import transaction.TransactionType
import transactionmodel.TransactionState
import transactions.TransactionRepository
import uikit.BaseFragment

/**
 * The add/edit-transaction form's model: loads the transaction's portfolio and ticker (and, for a stored transaction, its
 * values) into a [TransactionState], stores the transaction with its ticker, or deletes it; both close the flow.
 */
class TransactionViewModel(
    private val portfolioRepository: PortfolioRepository,
    private val transactionRepository: TransactionRepository,
    private val tickerListRepo: TickerListRepo,
) : BasePresenter() {
    /**
     * With replay 1, a collector that subscribes after the emit still gets the last ticker, and
     * likewise the last saved id.
     */
    private val tickers = MutableSharedFlow<Ticker>(replay = 1)
    private val saved = MutableSharedFlow<String>(replay = 1)

    /** The transaction's ticker, as loaded. */
    val tickerUpdates: Flow<Ticker> = tickers

    /** The id of each transaction stored. */
    val transactionSaved: Flow<String> = saved

    fun setTransaction(model: TransactionModel) = launchTask {
        val id = model.id
        if (id != null && model.asset == null) transactionRepository.getTransaction(id)?.let { stored ->
            model.type = stored.type
            model.amount = stored.amount
            model.price = stored.price
            model.date = stored.date
            model.brokerFee = BrokerFee(transactionAbsolute = stored.fee)
        }
        // A null portfolio or ticker id throws here, and an unknown portfolio ends the task with
        // an error.
        val portfolio = portfolioRepository.getPortfolio(model.portfolioId()!!) ?: error("No portfolio ${model.portfolioId()}")
        val asset = model.asset ?: findTicker(model.tickerId()!!, model.currency())
        model.asset = asset
        emit(TransactionState(model, portfolio, asset))
        tickers.emit(asset)
    }

    fun saveTransaction(model: TransactionModel) = launchAction {
        // An empty amount or price counts as 0. For example, an empty amount with price 10 is
        // stored as 0 × 10, and the fee is computed from those same values.
        val amount = model.amount ?: 0f
        val price = model.price ?: 0f
        // A model without an id gets a new random id. The type defaults to BUY and the date to
        // now.
        val transaction = Transaction(model.id ?: UUID.randomUUID().toString(), model.portfolioId()!!, model.tickerId()!!,
            model.type ?: TransactionType.BUY, model.date ?: System.currentTimeMillis(), amount, price,
            model.brokerFee?.of(amount, price) ?: 0f)
        // The ticker is written before the transaction is put, so the transaction's ticker id has
        // a stored ticker.
        model.asset?.let { asset -> RealmTransactor.write { tickerListRepo.save(it, listOf(asset)) } }
        transactionRepository.put(listOf(transaction))
        // The id is emitted before Close, so listeners get it before the screen closes.
        saved.emit(transaction.id)
        emit(BaseFragment.Close)
    }

    fun deleteTransaction(model: TransactionModel) = launchAction {
        // Without an id nothing is deleted, but the screen still closes.
        model.id?.let { transactionRepository.delete(it) }
        emit(BaseFragment.Close)
    }

    /** The stored ticker of [id] ("PROVIDER.SYMBOL"), or one made from the id when none is stored. */
    private suspend fun findTicker(id: String, currency: Currency?): Ticker = RealmTransactor.read { realm ->
        (RealmQueriesKt.tickerQuery(realm).equalTo("id", id).findFirst() as TickerEntity?)?.let(tickerListRepo::toTicker)
    } ?: Ticker(id.substringAfter('.'), id.substringAfter('.'), ProviderType.valueOf(id.substringBefore('.')),
        currency ?: Currency.UNDEFINED, 0f, 0, 0f, Market.STOCK, 2, null, 0)
}
