/*
 * Reads, replaces and clears one ticker list of the stored user profile, each inside a
 * RealmTransactor write. Subclasses pick the list in getList. list() first creates the profile
 * when none exists, so getList can rely on it being there.
 */
package app.currencypairs

import com.velleto.galvaro.storage.data.entity.TickerEntity
import com.velleto.galvaro.storage.data.entity.UserProfileEntity
import database.RealmTransactor
import io.realm.Realm
import io.realm.RealmList
import ticker.Ticker

/** One of the ticker lists of the user's profile, which [getList] picks; the profile is made when first needed. */
abstract class RealmListRepo(private val tickerListRepo: TickerListRepo) {
    protected abstract fun getList(realm: Realm): RealmList<TickerEntity>

    /**
     * This is a write even though it only reads, because list() may have to create the profile.
     */
    suspend fun getTickers(): List<Ticker> = RealmTransactor.write { realm ->
        list(realm).map(tickerListRepo::toTicker)
    }

    suspend fun setTickers(tickers: List<Ticker>) = RealmTransactor.write { realm ->
        list(realm).apply {
            // Clearing first makes this a full replacement, kept in the given order.
            clear()
            addAll(tickerListRepo.save(realm, tickers))
        }
    }

    suspend fun clear() = RealmTransactor.write { realm -> list(realm).clear() }

    private fun list(realm: Realm): RealmList<TickerEntity> {
        if (realm.where(UserProfileEntity::class.java).findFirst() == null) realm.copyToRealmOrUpdate(UserProfileEntity("user"))
        return getList(realm)
    }
}
