package com.velleto.galvaro.portfolio.core.data.repo

/** The order of a portfolio's holdings: as added, by ticker name, or by value (largest first). */
enum class HoldingSortOrder { ADDED, TICKER, VALUE }

/** Which holdings a portfolio lists: all, or only those still held. */
enum class HoldingFilter { ALL, OPENED }

/** Which change a portfolio's holdings and summary show: today's, or since each was bought. */
enum class HoldingPriceMode { DAILY, ALL_TIME }
