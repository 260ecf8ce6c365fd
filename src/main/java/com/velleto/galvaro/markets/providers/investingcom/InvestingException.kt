package com.velleto.galvaro.markets.providers.investingcom

/** Investing.com answered with something the app cannot use. */
class InvestingException(message: String) : Exception(message)
