package fields

import app.ads.CardStyle
import app.ads.NativeAdController
import app.currencypairs.RealmListRepo
import app.items.AdResult
import di.RemoteConfig
import java.io.IOException
import ticker.Ticker

/**
 * The rows of a ticker list, with an ad row where the remote config places it: the tickers [fetchData] brings,
 * kept in [repo]; when they cannot be fetched, the kept ones.
 */
abstract class FieldsPresenter(
    private val repo: RealmListRepo?,
    private val adController: NativeAdController,
    private val remoteConfig: RemoteConfig,
) {
    protected abstract suspend fun fetchData(): List<Ticker>

    suspend fun load(): List<AdResult> {
        val tickers = try {
            fetchData().also { repo?.setTickers(it) }
        } catch (e: IOException) {
            repo?.getTickers()?.ifEmpty { null } ?: throw e
        }
        return adController.loadNativeAds(0, tickers, CardStyle.ITEM, remoteConfig.listAdPosition) { TickerField(it as Ticker) }
            .filterNotNull()
    }
}
