package app.market.config

import top.investfolio.app.R

/** Where the BCS API is: a resource, so that it can differ by configuration. */
object BcsConfig {
    @JvmField
    val baseUrl = R.string.bcs_base_url
}
