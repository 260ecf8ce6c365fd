package ya

import androidx.annotation.StringRes
import top.investfolio.app.R

/** The market an ideas feed is about. */
enum class StreamType(@StringRes val title: Int) {
    STOCKS(R.string.market_stock),
    CRYPTO(R.string.market_crypto),
    FOREX(R.string.market_currency),
}
