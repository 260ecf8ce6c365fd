/*
 * Dagger factory that builds IndexesLoader instances from four providers. get() pulls one value
 * from each provider and casts it, then passes the values to the static newIndexesLoader, which
 * calls the constructor. The static create method gives the same wiring without calling the
 * constructor directly.
 */
package app.indexes;

import app.ads.NativeAdController;
import app.market.data.SplitProvider;

import dagger.internal.Factory;

import di.RemoteConfig;

import javax.inject.Provider;

import repository.IndexesRepository;

public final class IndexesLoaderFactory implements Factory<IndexesLoader> {
  private final Provider indexesProvider;
  private final Provider repoProvider;
  private final Provider adControllerProvider;
  private final Provider remoteConfigProvider;
  
  public IndexesLoaderFactory(
      Provider indexesProvider, 
      Provider repoProvider, 
      Provider adControllerProvider, 
      Provider remoteConfigProvider) {
    this.indexesProvider = indexesProvider;
    this.repoProvider = repoProvider;
    this.adControllerProvider = adControllerProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public IndexesLoader get() {
    // Each call resolves all four providers anew and returns a new loader. A provider yielding
    // another type makes the cast throw ClassCastException, and the argument order must match the
    // constructor's.
    return newIndexesLoader((SplitProvider) indexesProvider.get(), (IndexesRepository) repoProvider.get(), (NativeAdController) adControllerProvider.get(), (RemoteConfig) remoteConfigProvider.get());
  }

  public static IndexesLoaderFactory create(
      Provider indexesProvider, 
      Provider repoProvider, 
      Provider adControllerProvider, 
      Provider remoteConfigProvider) {
    return new IndexesLoaderFactory(indexesProvider, repoProvider, adControllerProvider, remoteConfigProvider);
  }

  public static IndexesLoader newIndexesLoader(
      SplitProvider indexesProvider, 
      IndexesRepository repo, 
      NativeAdController adController, 
      RemoteConfig remoteConfig) {
    return new IndexesLoader(indexesProvider, repo, adController, remoteConfig);
  }
}
