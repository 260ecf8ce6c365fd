/*
 * Stand-in for Google Play Billing, which is not served here: the products and their offers come from a data file (the
 * system property app.playBilling, stubs/data/play-billing.json by default), priced in roubles for a user in Russia and in
 * dollars elsewhere; the purchases are the file's, none in the shipped one, and a purchase flow takes no payment: it ends
 * unpaid with an error.
 */
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import java.io.File
import java.util.Locale
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

class BillingResult(val responseCode: Int, val debugMessage: String)

fun interface BillingClientStateListener {
    fun onBillingSetupFinished(result: BillingResult)

    fun onBillingServiceDisconnected() {}
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(result: BillingResult, details: List<ProductDetails>)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>)
}

class Purchase(val products: List<String>, val purchaseToken: String, val purchaseState: Int) {
    object PurchaseState {
        const val PURCHASED = 1
    }
}

class ProductDetails(val productId: String, val name: String, val description: String,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>) {
    class SubscriptionOfferDetails(val offerToken: String, val offerTags: List<String>, val pricingPhases: PricingPhases)

    class PricingPhases(val pricingPhaseList: List<PricingPhase>)

    class PricingPhase(val priceAmountMicros: Long, val priceCurrencyCode: String, val billingPeriod: String)
}

class QueryProductDetailsParams(val productIds: List<String>) {
    companion object {
        fun forSubscriptions(productIds: List<String>) = QueryProductDetailsParams(productIds)
    }
}

class BillingFlowParams(val productDetails: ProductDetails, val offerToken: String)

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {
    private val data: JsonObject
        get() = Json.parseToJsonElement(File(System.getProperty("app.playBilling", "stubs/data/play-billing.json")).readText()).jsonObject

    var isReady: Boolean = false
        private set

    fun startConnection(stateListener: BillingClientStateListener) {
        isReady = true
        // Ready at once and answered on the caller's thread with no service to bind, unlike Google
        // Play Billing, which connects asynchronously; onBillingServiceDisconnected is never
        // called here.
        stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK, ""))
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, detailsListener: ProductDetailsResponseListener) {
        // The currency follows the device's default locale country rather than the user's Play
        // country, and the listener is called before this method returns.
        val currency = if (Locale.getDefault().country == "RU") "RUB" else "USD"
        val details = data.getValue("products").jsonArray.map { it.jsonObject }
            .filter { it.string("productId") in params.productIds }.map { product ->
                ProductDetails(product.string("productId"), product.string("name"), product.string("description"),
                    product.getValue("offers").jsonArray.map { it.jsonObject }.map { offer ->
                        ProductDetails.SubscriptionOfferDetails(offer.string("offerToken"),
                            offer.getValue("offerTags").jsonArray.map { it.jsonPrimitive.content },
                            ProductDetails.PricingPhases(offer.getValue("phases").jsonArray.map { it.jsonObject }.map { phase ->
                                ProductDetails.PricingPhase(phase.getValue("prices").jsonObject.getValue(currency).jsonPrimitive.long,
                                    currency, phase.string("billingPeriod"))
                            }))
                    })
            }
        detailsListener.onProductDetailsResponse(BillingResult(BillingResponseCode.OK, ""), details)
    }

    /** The flow starts, and ends without a payment: the stand-in takes none. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        listener.onPurchasesUpdated(BillingResult(BillingResponseCode.ERROR, "Google Play takes no payment here"), null)
        return BillingResult(BillingResponseCode.OK, "")
    }

    fun queryPurchasesAsync(productType: String, purchasesListener: PurchasesResponseListener) {
        // The productType argument is ignored and every purchase in the file comes back as
        // purchased, unlike the library, which returns only purchases of the asked type in their
        // real state.
        val purchases = data.getValue("purchases").jsonArray.map { it.jsonObject }.map {
            Purchase(listOf(it.string("productId")), it.string("purchaseToken"), Purchase.PurchaseState.PURCHASED)
        }
        purchasesListener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK, ""), purchases)
    }

    private fun JsonObject.string(key: String) = getValue(key).jsonPrimitive.content

    class Builder(private val context: Context) {
        private var listener = PurchasesUpdatedListener { _, _ -> }

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun enablePendingPurchases() = this

        fun build() = BillingClient(listener)
    }

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val ERROR = 6
    }

    object ProductType {
        const val SUBS = "subs"
    }

    companion object {
        fun newBuilder(context: Context) = Builder(context)
    }
}
