package app.data.news;

import cache.NewsCache;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import database.RealmTransactor;

public final class NewsCacheStore {
  /**
   * In every news category of the user profile, drops news dated before timestamp. Completes with
   * Unit unless suspended.
   */
  public final Object deleteNewsOlderThan(long timestamp, Continuation continuation) {
    Object result = RealmTransactor.INSTANCE.writeTransaction(new DeleteOlderNewsAction(timestamp), continuation);
    Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
    if (result == suspended) {
      return result;
    } else {
      Unit unit = Unit.INSTANCE;
      return unit;
    }
  }

  /**
   * Completes with the NewsCache stored under this query, or null when there is none.
   */
  public final Object loadNewsCache(String query, Continuation continuation) {
    Object result = RealmTransactor.INSTANCE.readTransaction(new LoadNewsCacheAction(query), continuation);
    return result;
  }

  /**
   * Replaces whatever is cached under the same query. The addAll result from the action is
   * discarded and Unit returned.
   */
  public final Object saveNewsCache(String query, NewsCache newsCache, Continuation continuation) {
    Object result = RealmTransactor.INSTANCE.writeTransaction(new SaveNewsCacheAction(query, newsCache), continuation);
    Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
    if (result == suspended) {
      return result;
    } else {
      Unit unit = Unit.INSTANCE;
      return unit;
    }
  }
}
