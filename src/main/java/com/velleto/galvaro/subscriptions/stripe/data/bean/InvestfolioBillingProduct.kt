/*
 * Serializable product record in which only subtitle may be null and price is a whole-number Long.
 */
package com.velleto.galvaro.subscriptions.stripe.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class InvestfolioBillingProduct(
    val id: String,
    val url: String,
    val period: String,
    val price: Long,
    val currency: String,
    val title: String,
    val subtitle: String?,
    val isDiscount: Boolean,
    val order: Int
)
