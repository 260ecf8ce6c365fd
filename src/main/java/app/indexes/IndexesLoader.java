/*
 * Supplies the base loader with its data by delegating fetchIndexes to a SplitProvider. The
 * repository, ad controller and remote config pass straight to the superclass constructor.
 */
package app.indexes;

import app.ads.NativeAdController;
import app.market.data.SplitProvider;

import di.RemoteConfig;

import kotlin.coroutines.Continuation;

import loaders.BaseIndexesLoader;

import repository.IndexesRepository;

public final class IndexesLoader extends BaseIndexesLoader {

  private final SplitProvider indexesProvider;

  public IndexesLoader(
      SplitProvider indexesProvider,
      IndexesRepository repo,
      NativeAdController adController,
      RemoteConfig remoteConfig
  ) {
    super(repo, adController, remoteConfig);
    this.indexesProvider = indexesProvider;
  }

  @Override
  protected Object fetchIndexes(Continuation continuation) {
    // Kotlin suspend calling convention: the result is either the value or the suspension marker,
    // and the caller's continuation is passed through unchanged.
    return indexesProvider.fetchSplits(continuation);
  }
}
