package ticker

import java.io.Serializable

/** A tradable instrument as the app shows it. */
data class Ticker(val symbol: String, val name: String) : Serializable {
    fun name() = name

    fun symbol() = symbol
}
