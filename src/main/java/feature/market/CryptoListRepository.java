/*
 * Realm-backed ticker list repository whose list is the crypto field of the stored user profile.
 * Everything else comes from RealmListRepo, and the TickerListRepo is passed straight up to it.
 */
package feature.market;

import app.currencypairs.RealmListRepo;
import app.currencypairs.TickerListRepo;

import io.realm.Realm;
import io.realm.RealmList;

import storage.queries.RealmQueriesKt;

public final class CryptoListRepository extends RealmListRepo {
  public CryptoListRepository(TickerListRepo tickerListRepo) {
    super(tickerListRepo);
  }

  // The crypto tickers stored on the user profile.
  @Override
  protected RealmList getList(Realm realm) {
    return RealmQueriesKt.findUserProfile(realm).getCrypto();
  }
}
