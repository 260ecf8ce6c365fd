package com.velleto.galvaro.portfolio.brief.data

/** The order of the profit/loss report's rows: by their profit or loss, or by name. */
enum class ProfitLossSortOrder { RATE, NAME }
