/*
 * Looks up the cached news stored for a search query and turns it into a NewsCache of models plus
 * its update time, or null when nothing is stored for that query.
 */
package app.data.news;

import com.velleto.galvaro.storage.data.entity.NewsCacheEntity;
import com.velleto.galvaro.storage.data.entity.NewsEntity;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.news.NewsMapper;

import cache.NewsCache;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LoadNewsCacheAction extends Lambda implements Function1 {
  final String query;

  LoadNewsCacheAction(String query) {
    super(1);
    this.query = query;
  }

  public final NewsCache loadCache(Realm realm) {
    Intrinsics.checkNotNullParameter(realm, "realm");
    NewsCache newsCache = null;
    // Matching is exact equality on the query field; if several entries share a query, findFirst
    // takes the first one.
    RealmQuery realmQuery = realm.where(NewsCacheEntity.class).equalTo("query", query);
    NewsCacheEntity cacheEntity = (NewsCacheEntity) realmQuery.findFirst();
    if (cacheEntity != null) {
      Iterable news = cacheEntity.getNews();
      // The list is presized to the news count when the source is a Collection, otherwise to 10;
      // this only affects capacity.
      Collection models = new ArrayList(CollectionsKt.collectionSizeOrDefault(news, 10));
      Iterator iterator = news.iterator();

      Collection mapped;
      while (true) {
        if (iterator.hasNext()) {
          Object next = iterator.next();
          NewsEntity entity = (NewsEntity) next;
          // A null element in the stored list fails here with NullPointerException instead of
          // reaching the mapper.
          Intrinsics.checkNotNullExpressionValue(entity, "it");
          models.add(NewsMapper.INSTANCE.toModel(entity));
          continue;
        }

        // models keeps the stored order, so the cache returns news in the order they were saved.
        mapped = models;
        break;
      }

      List list = (List) mapped;
      long updated = cacheEntity.getUpdated();
      newsCache = new NewsCache(list, updated);
    }

    return newsCache;
  }

  @Override
  public Object invoke(Object realm) {
    return loadCache((Realm) realm);
  }
}
