/*
 * Static helpers that start Realm queries, one for each stored entity type, plus one lookup that
 * returns the stored user profile. Each helper rejects a null Realm and then returns a fresh
 * RealmQuery from realm.where. Callers chain their own filters and run the query, and no query is
 * shared between calls. A query is tied to the Realm it came from, so it must be run while that
 * Realm is open and on that Realm's thread.
 */
package storage.queries;

import com.velleto.galvaro.storage.data.entity.AggPortfolioEntity;
import com.velleto.galvaro.storage.data.entity.CurrencyPairEntity;
import com.velleto.galvaro.storage.data.entity.CurrencyPairHistoryEntity;
import com.velleto.galvaro.storage.data.entity.DashboardEntity;
import com.velleto.galvaro.storage.data.entity.FavoriteGroupEntity;
import com.velleto.galvaro.storage.data.entity.HoldingEntity;
import com.velleto.galvaro.storage.data.entity.NoteEntity;
import com.velleto.galvaro.storage.data.entity.PortfolioEntity;
import com.velleto.galvaro.storage.data.entity.PortfolioTransactionsEntity;
import com.velleto.galvaro.storage.data.entity.TickerEntity;
import com.velleto.galvaro.storage.data.entity.TickerHistoryEntity;
import com.velleto.galvaro.storage.data.entity.TransactionEntity;
import com.velleto.galvaro.storage.data.entity.UserProfileEntity;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.internal.Intrinsics;

public abstract class RealmQueriesKt {

  /**
   * Starts an unfiltered query over every AggPortfolioEntity, which callers narrow before running.
   */
  public static final RealmQuery aggPortfolioQuery(Realm realm) {
    Intrinsics.checkNotNullParameter(realm, "<this>");
    return realm.where(AggPortfolioEntity.class);
  }

  public static final RealmQuery currencyPairQuery(Realm realm) {
    Intrinsics.checkNotNullParameter(realm, "<this>");
    RealmQuery where = realm.where(CurrencyPairEntity.class);
    // Throws if where returned null, so a caller that gets a value back always holds a usable
    // query.
    Intrinsics.checkNotNullExpressionValue(where, "this.where(CurrencyPairEntity::class.java)");
    return where;
  }

  /**
   * Covers CurrencyPairHistoryEntity rows. Like its neighbours, it adds no filter or sort, so the
   * result order is whatever Realm gives.
   */
  public static final RealmQuery currencyPairHistoryQuery(Realm realm) {
    Intrinsics.checkNotNullParameter(realm, "<this>");
    RealmQuery where = realm.where(CurrencyPairHistoryEntity.class);
    Intrinsics.checkNotNullExpressionValue(where, "this.where(CurrencyPairHistoryEntity::class.java)");
    return where;
  }

  /**
   * Starts an unfiltered query over DashboardEntity rows.
   */
  public static final RealmQuery dashboardQuery(Realm realm) {
    Intrinsics.checkNotNullParameter(realm, "<this>");
    RealmQuery where = realm.where(DashboardEntity.class);
    Intrinsics.checkNotNullExpressionValue(where, "this.where(DashboardEntity::class.java)");
    return where;
  }

  /**
   * Starts an unfiltered query over every FavoriteGroupEntity, which callers narrow before
   * running.
   */
  public static final RealmQuery favoriteGroupQuery(Realm realm) {
    Intrinsics.checkNotNullParameter(realm, "<this>");
    return realm.where(FavoriteGroupEntity.class);
  }

  /**
   * Starts an unfiltered query over HoldingEntity rows.
   */
  public static final RealmQuery holdingQuery(Realm realm) {
    Intrinsics.checkNotNullParameter(realm, "<this>");
    RealmQuery where = realm.where(HoldingEntity.class);
    Intrinsics.checkNotNullExpressionValue(where, "this.where(HoldingEntity::class.java)");
    return where;
  }

  /**
   * Starts an unfiltered query over NoteEntity rows.
   */
  public static final RealmQuery noteQuery(Realm realm) {
    Intrinsics.checkNotNullParameter(realm, "<this>");
    RealmQuery where = realm.where(NoteEntity.class);
    Intrinsics.checkNotNullExpressionValue(where, "this.where(NoteEntity::class.java)");
    return where;
  }

  /**
   * Starts an unfiltered query over PortfolioTransactionsEntity rows.
   */
  public static final RealmQuery portfolioTransactionsQuery(Realm realm) {
    Intrinsics.checkNotNullParameter(realm, "<this>");
    RealmQuery where = realm.where(PortfolioTransactionsEntity.class);
    Intrinsics.checkNotNullExpressionValue(where, "this.where(PortfolioTran…ctionsEntity::class.java)");
    return where;
  }

  /**
   * Starts an unfiltered query over PortfolioEntity rows.
   */
  public static final RealmQuery portfolioQuery(Realm realm) {
    Intrinsics.checkNotNullParameter(realm, "<this>");
    RealmQuery where = realm.where(PortfolioEntity.class);
    Intrinsics.checkNotNullExpressionValue(where, "this.where(PortfolioEntity::class.java)");
    return where;
  }

  /**
   * Starts an unfiltered query over TickerEntity rows.
   */
  public static final RealmQuery tickerQuery(Realm realm) {
    Intrinsics.checkNotNullParameter(realm, "<this>");
    RealmQuery where = realm.where(TickerEntity.class);
    Intrinsics.checkNotNullExpressionValue(where, "this.where(TickerEntity::class.java)");
    return where;
  }

  /**
   * Starts an unfiltered query over TickerHistoryEntity rows.
   */
  public static final RealmQuery tickerHistoryQuery(Realm realm) {
    Intrinsics.checkNotNullParameter(realm, "<this>");
    RealmQuery where = realm.where(TickerHistoryEntity.class);
    Intrinsics.checkNotNullExpressionValue(where, "this.where(TickerHistoryEntity::class.java)");
    return where;
  }

  /**
   * Starts an unfiltered query over TransactionEntity rows.
   */
  public static final RealmQuery transactionQuery(Realm realm) {
    Intrinsics.checkNotNullParameter(realm, "<this>");
    RealmQuery where = realm.where(TransactionEntity.class);
    Intrinsics.checkNotNullExpressionValue(where, "this.where(TransactionEntity::class.java)");
    return where;
  }

  /**
   * Unlike the helpers above, this one runs the query itself and returns an entity, not a query.
   */
  public static final UserProfileEntity findUserProfile(Realm realm) {
    Intrinsics.checkNotNullParameter(realm, "<this>");
    RealmQuery where = realm.where(UserProfileEntity.class);
    Intrinsics.checkNotNullExpressionValue(where, "this.where(T::class.java)");
    // If several profiles are stored, the first in Realm's default order wins.
    Object findFirst = where.findFirst();
    // findFirst gives null when no profile is stored, and this check then throws, so call this
    // method only once a profile has been saved.
    Intrinsics.checkNotNull(findFirst);
    return (UserProfileEntity) findFirst;
  }
}
