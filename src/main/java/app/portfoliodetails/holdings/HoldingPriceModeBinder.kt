package app.portfoliodetails.holdings

import com.velleto.galvaro.portfolio.core.data.repo.HoldingPriceMode
import com.velleto.galvaro.screens.portfoliodetails.data.PortfolioPrefs
import app.common.models.VibroController
import extensions.setVisible
import top.investfolio.app.R
import top.investfolio.app.databinding.LayoutPortfolioDetailBarBinding

/**
 * The summary bar's change label, which a tap switches between the daily and the all-time price mode: the bar shows
 * that mode's change, the mode is kept, and on the holdings page it is handed on at once (the page reads the kept
 * mode when it shows again).
 */
class HoldingPriceModeBinder(
    private val portfolioPrefs: PortfolioPrefs,
    private val detailBarBinding: LayoutPortfolioDetailBarBinding,
    private val vibrationController: VibroController,
) {
    private var onModeChanged: (HoldingPriceMode) -> Unit = {}

    var isHoldingsTabSelected = false

    init {
        show(portfolioPrefs.holdingPriceMode)
        detailBarBinding.layoutPortfolioDetailDailyLabel.setOnClickListener {
            val mode = if (portfolioPrefs.holdingPriceMode == HoldingPriceMode.DAILY) HoldingPriceMode.ALL_TIME else HoldingPriceMode.DAILY
            portfolioPrefs.holdingPriceMode = mode
            vibrationController.vibrate()
            show(mode)
            if (isHoldingsTabSelected) onModeChanged(mode)
        }
    }

    fun setOnModeChanged(listener: (HoldingPriceMode) -> Unit) {
        onModeChanged = listener
    }

    private fun show(mode: HoldingPriceMode) = with(detailBarBinding) {
        val daily = mode == HoldingPriceMode.DAILY
        layoutPortfolioDetailDailyLabel.setText(if (daily) R.string.price_mode_daily else R.string.price_mode_all_time)
        dailyChangeText.setVisible(daily)
        totalChangeText.setVisible(!daily)
    }
}
