package com.velleto.galvaro.subscriptions.yookassa.data.bean

/** How long a Yookassa payment buys premium for. */
enum class YookassaPeriod {
    MONTH,
    YEAR
}
