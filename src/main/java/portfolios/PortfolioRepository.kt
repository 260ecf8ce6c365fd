package portfolios

import com.velleto.galvaro.storage.data.entity.PortfolioEntity
import currency.Currency
import database.RealmTransactor
import io.reactivex.Completable
import io.reactivex.Single
import io.realm.Realm
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle
import model.Portfolio
import model.PortfolioTimestamp
import storage.queries.RealmQueriesKt
import storage.queries.portfolioQuery

/** The stored portfolios, in the order they were made; the cloud sync reads and writes them through the Rx forms. */
class PortfolioRepository {
    /** The portfolios, read when subscribed. */
    fun loadPortfolios(): Single<List<Portfolio>> = rxSingle { getPortfolios() }

    /** Brings the portfolios in step with the cloud copy, which the sync part of the app keeps; none here yet. */
    suspend fun sync() {}

    suspend fun getPortfolios(): List<Portfolio> = RealmTransactor.read { realm ->
        stored(realm).sort("created").findAll().map(::toPortfolio)
    }

    suspend fun getPortfolio(id: String): Portfolio? = RealmTransactor.read { realm ->
        stored(realm).equalTo("id", id).findFirst()?.let(::toPortfolio)
    }

    suspend fun countPortfolios(): Long = RealmTransactor.read { stored(it).count() }

    /** Hours since the cloud sync last brought a portfolio in step. */
    suspend fun lastSyncTime(): Long = RealmTransactor.read { realm ->
        TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - (portfolioQuery(realm).findAll().maxOfOrNull { it.synced } ?: 0))
    }

    /** Stores [portfolio] over the one of its id, stamped with the time of the change. */
    suspend fun put(portfolio: Portfolio) = RealmTransactor.write { realm ->
        val stored = portfolioQuery(realm).equalTo("id", portfolio.id).findFirst()
        val now = System.currentTimeMillis()
        realm.copyToRealmOrUpdate(PortfolioEntity(portfolio.id, portfolio.name, portfolio.currency.name,
            portfolio.updated.takeIf { it > 0 } ?: now, stored?.created ?: now, stored?.synced ?: 0))
    }

    /** Deletes a portfolio; one the cloud holds stays marked as deleted until the sync has deleted it there. */
    suspend fun delete(id: String) = RealmTransactor.write { realm ->
        portfolioQuery(realm).equalTo("id", id).findAll().forEach { if (it.synced > 0) it.deleted = true else it.deleteFromRealm() }
    }

    @JvmName("getPortfolio")
    fun getPortfolioSingle(id: String): Single<Portfolio> = rxSingle { getPortfolio(id) ?: throw NoSuchElementException(id) }

    /** Stores a portfolio the sync brought from the cloud, its stamp kept. */
    @JvmName("put")
    fun putSynced(portfolio: Portfolio): Completable = rxCompletable {
        put(portfolio)
        setSynced(portfolio.id, portfolio.updated)
    }

    /** Records that the cloud holds the portfolio [id] as changed at [updated]. */
    fun setUpdated(id: String, updated: Long): Completable = rxCompletable { setSynced(id, updated) }

    fun getPortfolioTimestamps(): Single<List<PortfolioTimestamp>> = rxSingle {
        RealmTransactor.read { realm -> stored(realm).findAll().map { PortfolioTimestamp(it.id, it.updated) } }
    }

    fun getDeletedPortfolioIds(): Single<List<String>> = rxSingle {
        RealmTransactor.read { realm -> portfolioQuery(realm).equalTo("deleted", true).findAll().map { it.id } }
    }

    /** The portfolios the cloud held once but no longer does, of [remoteIds]: deleted on another device. */
    fun getPortfolioIdsToDelete(remoteIds: List<String>): Single<List<String>> = rxSingle {
        RealmTransactor.read { realm -> stored(realm).greaterThanOrEqualTo("synced", 1L).findAll().map { it.id } - remoteIds.toSet() }
    }

    /** Deletes the portfolios [ids]; [forGood] leaves no deletion mark for the sync. */
    @JvmName("delete")
    fun deleteAll(ids: List<String>, forGood: Boolean): Completable = rxCompletable {
        ids.forEach { if (forGood) remove(it) else delete(it) }
    }

    suspend fun remove(id: String) = RealmTransactor.write { realm ->
        portfolioQuery(realm).equalTo("id", id).findAll().deleteAllFromRealm()
    }

    private suspend fun setSynced(id: String, updated: Long) = RealmTransactor.write { realm ->
        portfolioQuery(realm).equalTo("id", id).findFirst()?.apply {
            this.updated = updated
            synced = System.currentTimeMillis()
        }
    }

    private fun stored(realm: Realm) = portfolioQuery(realm).equalTo("deleted", false)

    private fun toPortfolio(entity: PortfolioEntity) =
        Portfolio(entity.id, entity.title, Currency.valueOf(entity.currency), entity.updated)
}
