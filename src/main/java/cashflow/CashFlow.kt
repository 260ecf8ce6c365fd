package cashflow

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import top.investfolio.app.R

/** Which way cash moves: paid [IN], taken [OUT], or spent on [COSTS]; each with the sheet's icon and title. */
enum class CashFlow(@DrawableRes val iconRes: Int, @StringRes val stringRes: Int) {
    IN(R.drawable.ic_cash_in, R.string.cash_flow_in),
    OUT(R.drawable.ic_cash_out, R.string.cash_flow_out),
    COSTS(R.drawable.ic_cash_out, R.string.cash_flow_costs),
}
