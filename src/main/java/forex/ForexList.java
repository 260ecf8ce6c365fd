package forex;

import app.currencypairs.RealmListRepo;
import app.currencypairs.TickerListRepo;

import io.realm.Realm;
import io.realm.RealmList;

import storage.queries.RealmQueriesKt;

/**
 * A Realm-backed list repo whose list is the forex field of the user profile; everything else
 * comes from RealmListRepo.
 */
public final class ForexList extends RealmListRepo {
    public ForexList(TickerListRepo tickerListRepo) {
        super(tickerListRepo);
    }

    // The forex pairs are kept in the user's profile object.
    @Override
    protected RealmList getList(Realm realm) {
        return RealmQueriesKt.findUserProfile(realm).getForex();
    }
}
