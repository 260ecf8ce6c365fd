/*
 * Generic serializable envelope whose result and error both default to null when missing.
 */
package com.velleto.galvaro.subscriptions.stripe.data.bean

import kotlinx.serialization.Serializable

@Serializable
class InvestfolioBillingResponse<T>(
    val result: T? = null,
    val error: String? = null
)
