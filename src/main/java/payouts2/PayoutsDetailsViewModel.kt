package payouts2

import android.content.Context
import app.ads.CardStyle
import app.ads.NativeAdController
import app.items.AdResult
import app.screens.BasePresenter
import com.velleto.galvaro.portfolio.payouts.data.PayoutsPrefs
import domain.payoutFields
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import payoutsdata.PayoutsRepository
import ticker.Ticker

/** The payouts page of a ticker's screen: each payout's date and amount a share from the ticker's provider, with an ad row. */
class PayoutsDetailsViewModel(context: Context, private val repository: PayoutsRepository, prefs: PayoutsPrefs,
    private val adController: NativeAdController) : BasePresenter() {
    private val payouts = MutableStateFlow<List<AdResult>?>(null)

    /** The rows, null until loaded. */
    val rows: StateFlow<List<AdResult>?> = payouts

    fun load(ticker: Ticker) = launchAction {
        payouts.value = adController.loadNativeAds(screenKey, payoutFields(repository.getTickerPayouts(ticker)), CardStyle.ITEM,
            AD_POSITION) { it as AdResult }.filterNotNull()
    }

    private companion object {
        const val AD_POSITION = 2
    }
}
