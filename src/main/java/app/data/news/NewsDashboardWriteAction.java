/*
 * Replaces the news on the user profile's dashboard with the given models, converted to entities
 * in the given order.
 */
package app.data.news;

import com.velleto.galvaro.storage.data.entity.NewsEntity;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.news.NewsMapper;

import model.NewsModel;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import storage.queries.RealmQueriesKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NewsDashboardWriteAction extends Lambda implements Function1 {
  final List news;

  NewsDashboardWriteAction(List news) {
    super(1);
    this.news = news;
  }

  public final void writeNews(Realm realm) {
    Intrinsics.checkNotNullParameter(realm, "realm");
    // Clearing first makes the dashboard end up with exactly the given news and no leftovers;
    // passing an empty list leaves it empty.
    RealmQueriesKt.findUserProfile(realm).getNewsOnDashboard().clear();
    Iterable models = news;
    Collection entities = new ArrayList(CollectionsKt.collectionSizeOrDefault(models, 10));
    Iterator iterator = models.iterator();

    while (iterator.hasNext()) {
      Object next = iterator.next();
      NewsModel model = (NewsModel) next;
      // Mapping builds a plain list first, so the profile's dashboard is changed only by the clear
      // above and by one addAll.
      entities.add(NewsMapper.INSTANCE.toEntity(model));
    }

    RealmQueriesKt.findUserProfile(realm).getNewsOnDashboard().addAll(entities);
  }

  @Override
  public Object invoke(Object realm) {
    writeNews((Realm) realm);
    return Unit.INSTANCE;
  }
}
