/*
 * Replaces the cache entry for a query with the news and update time held in a NewsCache. Old
 * cached news objects are deleted from the Realm, the entry is written with an empty list, and the
 * new news are mapped and added to the stored list.
 */
package app.data.news;

import com.velleto.galvaro.storage.data.entity.NewsCacheEntity;
import com.velleto.galvaro.storage.data.entity.NewsEntity;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import app.news.NewsMapper;

import cache.NewsCache;

import model.NewsModel;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SaveNewsCacheAction extends Lambda implements Function1 {
  final String query;
  final NewsCache newsCache;

  SaveNewsCacheAction(String query, NewsCache newsCache) {
    super(1);
    this.query = query;
    this.newsCache = newsCache;
  }

  public final Boolean saveCache(Realm realm) {
    Intrinsics.checkNotNullParameter(realm, "realm");
    RealmQuery realmQuery = realm.where(NewsCacheEntity.class).equalTo("query", query);
    NewsCacheEntity existing = (NewsCacheEntity) realmQuery.findFirst();
    // Drop the previously cached news before replacing the entry.
    if (existing != null) {
      RealmList oldNews = existing.getNews();
      if (oldNews != null) {
        // deleteAllFromRealm removes the objects themselves from the database, not only their
        // links from this list.
        oldNews.deleteAllFromRealm();
      }
    }

    // The entry starts with an empty news list.
    NewsCacheEntity cacheEntity = new NewsCacheEntity(query, new RealmList(), newsCache.getUpdated());
    // The managed copy returned by Realm must be used from here on; adding to the unmanaged object
    // built above would not reach the database.
    cacheEntity = (NewsCacheEntity) realm.copyToRealmOrUpdate(cacheEntity);
    RealmList news = cacheEntity.getNews();
    Iterable models = newsCache.getNews();
    Collection entities = new ArrayList(CollectionsKt.collectionSizeOrDefault(models, 10));
    Iterator iterator = models.iterator();

    while (iterator.hasNext()) {
      Object next = iterator.next();
      NewsModel model = (NewsModel) next;
      entities.add(NewsMapper.INSTANCE.toEntity(model));
    }

    // Per the Collection contract the result is false when the cache holds no news, since nothing
    // changes.
    boolean added = news.addAll(entities);
    return Boolean.valueOf(added);
  }

  @Override
  public Object invoke(Object realm) {
    return saveCache((Realm) realm);
  }
}
