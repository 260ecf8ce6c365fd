/*
 * Runtime exception whose message is built from the list of missing tickers.
 */
package com.velleto.galvaro.screens.portfoliodetails.domain.exceptions

import messages.buildMissingTickersMessage

class FindMissingTickersException(
    missingTickers: List<String>,
) : RuntimeException(buildMissingTickersMessage(missingTickers))
