package messages

/** "No price for AAPL, MSFT": the tickers whose prices cannot be had. */
fun buildMissingTickersMessage(missingTickers: List<String>): String = "No price for ${missingTickers.joinToString()}"
