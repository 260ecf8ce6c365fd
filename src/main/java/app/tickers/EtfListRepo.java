package app.tickers;

import app.currencypairs.RealmListRepo;
import app.currencypairs.TickerListRepo;

import io.realm.Realm;
import io.realm.RealmList;

import storage.queries.RealmQueriesKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Ticker list backed by the ETF list of the stored user profile; the base class works on whatever
 * getList returns.
 */
public final class EtfListRepo extends RealmListRepo {
    public EtfListRepo(TickerListRepo tickerListRepo) {
        super(tickerListRepo);
        Intrinsics.checkNotNullParameter(tickerListRepo, "tickerListRepo");
    }

    @Override
    protected RealmList getList(Realm realm) {
        Intrinsics.checkNotNullParameter(realm, "realm");
        // Looked up from the given realm on every call; this class keeps no copy of the list.
        return RealmQueriesKt.findUserProfile(realm).getEtfs();
    }
}
