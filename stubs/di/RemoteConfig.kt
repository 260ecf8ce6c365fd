// Stand-in for the app's Firebase Remote Config: no config server can be reached, and offline Remote Config
// answers every key with its in-app default, so the defaults below are what the app reads.
package di

import java.util.concurrent.TimeUnit

open class RemoteConfig {
    /** Ad unit of the native ads: a placeholder, as the SDK key is (AppLovin refuses an empty unit). */
    open val adUnitId: String = "YOUR_AD_UNIT_ID"

    /** "v2" selects the second native-ad layout. */
    open val adVersion: String = "default"

    /** Where an ad row goes in a list of tickers. */
    open val listAdPosition: Int = 3

    /** Where ad rows go among the dashboard's news. */
    open fun dashboardAdPositions(): IntArray = intArrayOf(2)

    open val extraParams: Map<String, String> = emptyMap()

    /** Least time between two rate-the-app prompts, in milliseconds. */
    open val rateInterval: Long = TimeUnit.DAYS.toMillis(3)

    open fun isVpnOfferEnabled(): Boolean = false

    /** The text the import screen shares. */
    open fun shareText(): String = "Top investing portfolio tracker at https://tracker.example"

    /** True: ticker search asks Yahoo's newer search endpoint. */
    open fun getYahooSearchFlag(): Boolean = true

    /** Symbols per Yahoo quote request. */
    open fun getYahooBatchSize(): Long = 20

    open fun getYahooSparkBatchSize(): Long = 20

    /** True: market lists come from Yahoo's screener rather than the bundled symbol lists. */
    open fun isYahooScreenerEnabled(): Boolean = true

    /** True: a Yookassa payment may hand over to the SberPay app. */
    open fun isSberPayAvailable(): Boolean = false
    /** "end" puts the holdings list's ad after its first market section, else it goes before it. */
    open fun environment(): String = "default"

    open fun fetch() {}
}
