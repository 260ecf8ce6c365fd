package model

import androidx.annotation.StringRes
import top.investfolio.app.R

/** Which change a portfolio cell on the dashboard shows. */
enum class DashboardPortfolioChangeType(@StringRes val titleId: Int) {
    DAILY(R.string.portfolio_change_daily),
    ALL_TIME(R.string.portfolio_change_all_time),
}
