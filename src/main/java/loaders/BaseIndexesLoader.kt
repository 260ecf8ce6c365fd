package loaders

import app.ads.NativeAdController
import di.RemoteConfig
import fields.FieldsPresenter
import repository.IndexesRepository
import ticker.Ticker

/** The indices list's rows, with an ad row: the indices [fetchIndexes] brings, kept in [repo]. */
abstract class BaseIndexesLoader(repo: IndexesRepository, adController: NativeAdController, remoteConfig: RemoteConfig) :
    FieldsPresenter(repo, adController, remoteConfig) {
    protected abstract suspend fun fetchIndexes(): List<Ticker>

    override suspend fun fetchData() = fetchIndexes()
}
