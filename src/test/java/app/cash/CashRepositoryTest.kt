/*
 * Verifies that HoldingsService builds a cash ticker for a stored cash transaction whose ticker
 * has never been saved, using the same market data providers the app's Dagger component holds. The
 * providers helper reads that map by reflection from the application's private component field, so
 * no provider map is built by hand here.
 */
package app.cash

import app.currencypairs.TickerListRepo
import app.market.data.MarketDataProvider
import com.velleto.galvaro.common.di.DaggerAppComponent
import com.velleto.galvaro.common.ui.GalvaroApplication
import currency.Currency
import holdings.HoldingsService
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import model.Transaction
import options.ProviderType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import transaction.TransactionType
import transactions.TransactionRepository

@RunWith(RobolectricTestRunner::class)
class CashRepositoryTest {
    @Suppress("UNCHECKED_CAST")
    private fun providers(): Map<ProviderType, MarketDataProvider> {
        val app = RuntimeEnvironment.getApplication()
        // This reflection depends on the field names component and marketDataProvidersProvider.
        // Renaming either in the application or the generated component breaks the lookup at run
        // time, not at compile time.
        val component = GalvaroApplication::class.java.getDeclaredField("component").apply { isAccessible = true }.get(app)
        return (DaggerAppComponent::class.java.getDeclaredField("marketDataProvidersProvider").apply { isAccessible = true }
            .get(component) as Provider<Map<ProviderType, MarketDataProvider>>).get()
    }

    /** Cash the app has no ticker for (as a restored backup leaves it) is restored as a cash position; an unknown code is not. */
    @Test
    fun missingCashTickersAreRestoredByTheCashProvider() = runBlocking {
        TransactionRepository().put(listOf(
            Transaction("t1", "p1", "CASH.EUR", TransactionType.BUY, 1_700_000_000_000, 500f, 1f, 0f),
            Transaction("t2", "p1", "CASH.XYZ", TransactionType.BUY, 1_700_000_000_000, 5f, 1f, 0f)))
        // This test saves no tickers, so both cash positions can only get their tickers from the
        // providers.
        val holdings = HoldingsService(TransactionRepository(), TickerListRepo(), providers()).getHoldings("p1")
        val euro = holdings.first { it.tickerId == "CASH.EUR" }.ticker!!
        // The position's value is 500 × the price, so at the expected price of 1 it stays 500.
        assertEquals(listOf("Euro", Currency.EUR, 1f, 500f), listOf(euro.name, euro.currency, euro.price, 500f * euro.price))
        // The unknown code still gets a ticker, but its currency is UNDEFINED rather than a
        // recognised one.
        assertEquals(Currency.UNDEFINED, holdings.first { it.tickerId == "CASH.XYZ" }.ticker!!.currency)
    }
}
