package forex

import app.ads.NativeAdController
import app.market.data.TickerInfoProvider
import di.RemoteConfig
import fields.FieldsPresenter

/** The forex pairs' rows: their rates from [provider], kept in the user's forex list. */
class ForexFieldsPresenter(
    private val provider: TickerInfoProvider,
    repo: ForexList,
    adController: NativeAdController,
    remoteConfig: RemoteConfig,
) : FieldsPresenter(repo, adController, remoteConfig) {
    override suspend fun fetchData() = provider.fetchTickerInfo()
}
