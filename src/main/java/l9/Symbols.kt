package l9

/** A symbol as providers spell it: "GBpUSD=X" (a pence pair) is asked for as "GBPUSD=X". */
fun normalizeSymbol(symbol: String): String = symbol.uppercase()
