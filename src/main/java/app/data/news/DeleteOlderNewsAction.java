/*
 * Removes, from each news category of the user profile, the news items dated before a cutoff.
 * DeleteOlderNewsAction is a one-argument function over a Realm that walks the profile's
 * categories and applies NewsOlderThanFilter, built with the same cutoff, to each category's news
 * list.
 */
package app.data.news;

import com.velleto.galvaro.storage.data.entity.NewsCategoryEntity;
import com.velleto.galvaro.storage.data.entity.NewsEntity;

import io.realm.Realm;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import storage.queries.RealmQueriesKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DeleteOlderNewsAction extends Lambda implements Function1 {
  final long timestamp;

  DeleteOlderNewsAction(long timestamp) {
    super(1);
    this.timestamp = timestamp;
  }

  public final void deleteOlderNews(Realm realm) {
    Intrinsics.checkNotNullParameter(realm, "realm");
    Iterable categories = RealmQueriesKt.findUserProfile(realm).getNewsCategory();
    Iterator iterator = categories.iterator();

    while(iterator.hasNext()) {
      Object next = iterator.next();
      NewsCategoryEntity category = (NewsCategoryEntity)next;
      NewsOlderThanFilter filter = new NewsOlderThanFilter(this.timestamp);
      List news = category.getNews();
      // Kotlin's removeAll drops every element for which the filter returns true, so with a cutoff
      // of 1000 an item dated 999 goes and one dated 1000 stays.
      CollectionsKt.removeAll(news, filter);
    }

  }

  @Override
  public Object invoke(Object realm) {
    // The argument must be a Realm or the cast throws ClassCastException; Unit is returned because
    // the action produces no value.
    deleteOlderNews((Realm) realm);
    return Unit.INSTANCE;
  }

  static final class NewsOlderThanFilter extends Lambda implements Function1 {
    final long timestamp;

    NewsOlderThanFilter(long timestamp) {
      super(1);
      this.timestamp = timestamp;
    }

    public final Boolean isOlderThan(NewsEntity entity) {
      Long date = entity.getDate();
      // News without a date counts as time 0.
      long value = 0L;
      if (date != null) {
        value = date.longValue();
      }

      boolean older;
      // Strict comparison: an undated item, taken as 0, is removed only when the cutoff is above
      // zero.
      if (value < this.timestamp) {
        older = true;
      } else {
        older = false;
      }

      return older;
    }

    @Override
    public Object invoke(Object entity) {
      return isOlderThan((NewsEntity) entity);
    }
  }
}
