package com.velleto.galvaro.markets.exceptions

import options.ProviderType

/** A provider was asked for data it does not serve. */
class NotSupportedMarketException(message: String) : RuntimeException(message) {
    constructor(providerType: ProviderType) : this("$providerType does not support this request")
}
