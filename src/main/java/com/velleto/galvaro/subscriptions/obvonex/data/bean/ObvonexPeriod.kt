package com.velleto.galvaro.subscriptions.obvonex.data.bean

/** How often an Obvonex subscription is paid. */
enum class ObvonexPeriod {
    MONTHLY,
    YEARLY
}
