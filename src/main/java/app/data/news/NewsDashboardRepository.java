package app.data.news;

import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import database.RealmTransactor;

public final class NewsDashboardRepository {
  /**
   * Runs the read inside a read transaction. It returns the mapped list, or the suspension marker
   * while the coroutine is suspended.
   */
  public final Object loadDashboardNews(Continuation continuation) {
    Object result = RealmTransactor.INSTANCE.readTransaction(NewsDashboardReadAction.instance, continuation);
    return result;
  }

  public final Object saveDashboardNews(List news, Continuation continuation) {
    // In one write transaction, the dashboard list is cleared and then refilled with the given
    // news.
    Object result = RealmTransactor.INSTANCE.writeTransaction(new NewsDashboardWriteAction(news), continuation);
    Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
    // Pass suspension through; otherwise the write has completed.
    if (result == suspended) {
      return result;
    } else {
      Unit unit = Unit.INSTANCE;
      return unit;
    }
  }
}
