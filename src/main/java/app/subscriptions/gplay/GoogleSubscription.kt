/*
 * Wraps one Play Billing product, one of its subscription offers and that offer's pricing phases
 * as a SubscriptionRequest. Price, currency and billing period all come from the phase with the
 * highest priceAmountMicros, which is found once and then cached. The offer's tags are likewise
 * mapped once into OfferTag values that drive hasDiscount and hasTrial. Two instances are equal
 * when product id, offer token and that highest price all match.
 */
package app.subscriptions.gplay

import billing.SubscriptionRequest
import com.android.billingclient.api.ProductDetails
import offers.OfferTag

class GoogleSubscription(
    val productDetails: ProductDetails,
    val offer: ProductDetails.SubscriptionOfferDetails,
    val pricingPhases: List<ProductDetails.PricingPhase>,
    ): SubscriptionRequest {

    val offerTags: List<OfferTag> by lazy {
        // Tags for which fromTag returns null are dropped.
        offer.offerTags.mapNotNull { tag -> OfferTag.fromTag(tag) }
    }

    private val hasDiscountTag: Boolean by lazy {
        OfferTag.DISCOUNT in offerTags
    }

    private val hasTrialTag: Boolean by lazy {
        OfferTag.TRIAL in offerTags
    }

    private val maxPricingPhaseHolder: ProductDetails.PricingPhase by lazy {
        // pricingPhases must not be empty, since maxBy throws NoSuchElementException on an empty
        // list. Example: phases of 0 and 4990000 micros pick the 4990000 one.
        pricingPhases.maxBy { phase -> phase.priceAmountMicros }
    }

    //Pricing phase with highest price amount
    private val maxPricingPhase: ProductDetails.PricingPhase
        get() = maxPricingPhaseHolder

    override val currencyCode: String
        get() = maxPricingPhase.priceCurrencyCode

    val description: String
        get() = productDetails.description

    val billingPeriod: SubscriptionPeriod
        get() {
            return try {
                // valueOf throws for any string that matches no SubscriptionPeriod constant, and
                // the catch handles that case.
                SubscriptionPeriod.valueOf(maxPricingPhase.billingPeriod)
            }catch (ex: Exception) {
                //Use defaults when the billing period is not recognized
                SubscriptionPeriod.P1M
            }
        }

    val priceAmountMicros: Long
        get() = maxPricingPhase.priceAmountMicros

    override val id: String
        get() = productDetails.productId

    val name: String
        get() = productDetails.name
    val hasDiscount: Boolean
        get() = hasDiscountTag
    val hasTrial: Boolean
        get() = hasTrialTag


    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other?.javaClass != GoogleSubscription::class.java) return false

        val other = other as GoogleSubscription

        if(productDetails.productId !=  other.productDetails.productId) return false
        if(offer.offerToken !=  other.offer.offerToken) return false
        if(maxPricingPhase.priceAmountMicros !=  other.maxPricingPhase.priceAmountMicros) return false

        return true
    }

    override fun hashCode(): Int {
        var result = productDetails.productId.hashCode()
        result = 31 * result + offer.offerToken.hashCode()
        // Uses the same three values as equals, so equal instances always hash alike.
        result = 31 * result + maxPricingPhase.priceAmountMicros.hashCode()
        return result
    }
}
