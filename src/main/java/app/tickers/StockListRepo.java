package app.tickers;

import app.currencypairs.RealmListRepo;
import app.currencypairs.TickerListRepo;

import io.realm.Realm;
import io.realm.RealmList;

import storage.queries.RealmQueriesKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Ticker list backed by the stock list of the stored user profile; the base class works on
 * whatever getList returns.
 */
public final class StockListRepo extends RealmListRepo {
    public StockListRepo(TickerListRepo tickerListRepo) {
        super(tickerListRepo);
        Intrinsics.checkNotNullParameter(tickerListRepo, "tickerListRepo");
    }

    @Override
    protected RealmList getList(Realm realm) {
        Intrinsics.checkNotNullParameter(realm, "realm");
        // Looked up from the given realm on every call; this class keeps no copy of the list.
        return RealmQueriesKt.findUserProfile(realm).getStocks();
    }
}
