package repository

import app.currencypairs.RealmListRepo
import app.currencypairs.TickerListRepo
import io.realm.Realm
import storage.queries.RealmQueriesKt

/** The world indices last fetched, kept in the user's profile. */
class IndexesRepository(tickerListRepo: TickerListRepo) : RealmListRepo(tickerListRepo) {
    override fun getList(realm: Realm) = RealmQueriesKt.findUserProfile(realm).indices
}
