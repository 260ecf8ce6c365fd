package com.velleto.galvaro.portfolio.core.data.model

import currency.Currency

/** A portfolio's value and its change today ([dailyProfit]) and since it was bought ([totalProfit]), in [currency]. */
data class PortfolioSummary(val currency: Currency, val totalValue: Float, val dailyProfit: Float, val totalProfit: Float)
