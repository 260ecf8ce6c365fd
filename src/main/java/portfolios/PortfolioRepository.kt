package portfolios

import com.velleto.galvaro.storage.data.entity.PortfolioEntity
import currency.Currency
import database.RealmTransactor
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import model.Portfolio
import storage.queries.RealmQueriesKt

/** The stored portfolios, in the order they were made. */
class PortfolioRepository {
    /** The portfolios, read when subscribed. */
    fun scheduler(): Single<List<Portfolio>> = rxSingle { getPortfolios() }

    /** Brings the portfolios in step with the cloud copy, which the sync part of the app keeps; none here yet. */
    suspend fun sync() {}

    suspend fun getPortfolios(): List<Portfolio> = RealmTransactor.read { realm ->
        RealmQueriesKt.portfolioQuery(realm).sort("created").findAll().map { toPortfolio(it as PortfolioEntity) }
    }

    suspend fun getPortfolio(id: String): Portfolio? = RealmTransactor.read { realm ->
        (RealmQueriesKt.portfolioQuery(realm).equalTo("id", id).findFirst() as PortfolioEntity?)?.let(::toPortfolio)
    }

    /** Stores [portfolio] over the one of its id, stamped with the time of the change. */
    suspend fun put(portfolio: Portfolio) = RealmTransactor.write { realm ->
        val stored = RealmQueriesKt.portfolioQuery(realm).equalTo("id", portfolio.id).findFirst() as PortfolioEntity?
        val now = System.currentTimeMillis()
        realm.copyToRealmOrUpdate(PortfolioEntity(portfolio.id, portfolio.name, portfolio.currency.name,
            portfolio.updated.takeIf { it > 0 } ?: now, stored?.created ?: now))
    }

    suspend fun delete(id: String) = RealmTransactor.write { realm ->
        RealmQueriesKt.portfolioQuery(realm).equalTo("id", id).findAll().deleteAllFromRealm()
    }

    private fun toPortfolio(entity: PortfolioEntity) =
        Portfolio(entity.id, entity.title, Currency.valueOf(entity.currency), entity.updated)
}
