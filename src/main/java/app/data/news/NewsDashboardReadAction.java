/*
 * Reads the news pinned to the user profile's dashboard and returns them as models in their stored
 * order; an empty dashboard gives an empty list.
 */
package app.data.news;

import com.velleto.galvaro.storage.data.entity.NewsEntity;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.news.NewsMapper;

import kotlin.collections.CollectionsKt;

import storage.queries.RealmQueriesKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NewsDashboardReadAction extends Lambda implements Function1 {
  /**
   * The action keeps no state, so one shared instance serves every call.
   */
  public static final NewsDashboardReadAction instance = new NewsDashboardReadAction();

  NewsDashboardReadAction() {
    super(1);
  }

  public final List readNews(Realm realm) {
    Intrinsics.checkNotNullParameter(realm, "realm");
    Iterable newsOnDashboard = RealmQueriesKt.findUserProfile(realm).getNewsOnDashboard();
    // Capacity hint only: the count when the source is a Collection, else 10.
    Collection models = new ArrayList(CollectionsKt.collectionSizeOrDefault(newsOnDashboard, 10));
    Iterator iterator = newsOnDashboard.iterator();

    while (iterator.hasNext()) {
      Object next = iterator.next();
      NewsEntity entity = (NewsEntity) next;
      // A null entry in the dashboard list throws NullPointerException here.
      Intrinsics.checkNotNullExpressionValue(entity, "it");
      models.add(NewsMapper.INSTANCE.toModel(entity));
    }

    return (List) models;
  }

  @Override
  public Object invoke(Object realm) {
    return readNews((Realm) realm);
  }
}
