/*
 * A serialisable plan paid in roubles, whose id and currency are derived rather than stored.
 */
package app.subscriptions.yookassa.model

import billing.SubscriptionRequest
import com.velleto.galvaro.subscriptions.yookassa.data.bean.YookassaPeriod
import kotlinx.serialization.Serializable

/** A plan paid through Yookassa: [price] roubles for a [period]. */
@Serializable
data class YookassaPaymentRequest(
    val period: YookassaPeriod,
    val price: Long,
    val name: String,
    val description: String,
    val hasDiscount: Boolean,
) : SubscriptionRequest {
    /**
     * The period's enum name is the id, so two plans of the same period share one id.
     */
    override val id: String get() = period.name

    /**
     * Every plan of this kind is priced in roubles.
     */
    override val currencyCode: String get() = "RUB"
}
