/*
 * Lists the two price modes the holdings can show, each with its label and the HoldingPriceMode
 * stored for it, and the callback a chosen mode is reported to.
 */
package pricemode

import androidx.annotation.StringRes
import com.velleto.galvaro.portfolio.core.data.repo.HoldingPriceMode
import top.investfolio.app.R

/** The choice of the change the holdings show. */
class PriceModeSheet {
    enum class Mode(@StringRes val labelRes: Int, val priceMode: HoldingPriceMode) {
        DAILY(R.string.price_mode_show_daily, HoldingPriceMode.DAILY),
        ALL_TIME(R.string.price_mode_show_all_time, HoldingPriceMode.ALL_TIME),
    }

    interface Listener {
        fun onModeChanged(id: Float, mode: Mode)
    }
}
