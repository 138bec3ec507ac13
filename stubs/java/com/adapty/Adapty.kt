// Stand-in for the Adapty billing SDK, which the registry does not serve. Paywalls and products
// come from the class path resource adapty_paywalls.json (stubs/resources/), keyed by placement
// id. Nothing can be bought: makePurchase always answers with an error, and the profile holds no
// active access level unless a test calls testSetPremium. Answers come on the main thread.
package com.adapty

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyPeriodUnit
import com.adapty.models.AdaptyProductDiscountPhase
import com.adapty.models.AdaptyProductSubscriptionDetails
import com.adapty.models.AdaptyProductSubscriptionPeriod
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchaseResult
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback
import com.android.billingclient.api.ProductDetails
import org.json.JSONObject
import java.math.BigDecimal

object Adapty {

    private const val TAG = "Adapty"
    private const val PAYWALLS = "adapty_paywalls.json"

    @Volatile
    private var premiumForTest = false

    fun getPaywall(placementId: String, callback: ResultCallback<AdaptyPaywall>) {
        val result: AdaptyResult<AdaptyPaywall> = try {
            val paywall = readPaywall(placementId)
            if (paywall != null) {
                AdaptyResult.Success(paywall)
            } else {
                AdaptyResult.Error(AdaptyError("No paywall for placement $placementId"))
            }
        } catch (e: Exception) {
            AdaptyResult.Error(AdaptyError("$PAYWALLS unreadable: $e"))
        }
        post { callback.onResult(result) }
    }

    fun getPaywallProducts(
        paywall: AdaptyPaywall,
        callback: ResultCallback<List<AdaptyPaywallProduct>>,
    ) {
        post { callback.onResult(AdaptyResult.Success(paywall.products)) }
    }

    fun logShowPaywall(paywall: AdaptyPaywall) {
        Log.d(TAG, "logShowPaywall: ${paywall.placementId}")
    }

    /**
     * No store is reachable, so every purchase fails and nothing becomes premium, unless a test
     * made the profile premium: then the purchase answers that profile.
     */
    fun makePurchase(
        activity: Activity,
        product: AdaptyPaywallProduct,
        callback: ResultCallback<AdaptyPurchaseResult>,
    ) {
        Log.d(TAG, "makePurchase: ${product.vendorProductId}")
        post {
            if (premiumForTest) {
                callback.onResult(AdaptyResult.Success(AdaptyPurchaseResult.Success(profile())))
            } else {
                callback.onResult(AdaptyResult.Error(AdaptyError("Purchases are unavailable")))
            }
        }
    }

    fun getProfile(callback: ResultCallback<AdaptyProfile>) {
        post { callback.onResult(AdaptyResult.Success(profile())) }
    }

    private fun profile(): AdaptyProfile = AdaptyProfile(
        if (premiumForTest) mapOf("premium" to AdaptyProfile.AccessLevel(isActive = true)) else emptyMap()
    )

    /**
     * For tests only: makes later profiles hold an active "premium" access level (true) or none
     * (false). The app itself never calls it.
     */
    fun testSetPremium(premium: Boolean) {
        premiumForTest = premium
    }

    private fun post(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post { action() }
    }

    private fun readPaywall(placementId: String): AdaptyPaywall? {
        val text = Adapty::class.java.classLoader?.getResourceAsStream(PAYWALLS)
            ?.use { it.readBytes().toString(Charsets.UTF_8) }
            ?: return null
        val json = JSONObject(text).optJSONObject(placementId) ?: return null
        val products = json.getJSONArray("products")
        return AdaptyPaywall(
            placementId,
            List(products.length()) { readProduct(products.getJSONObject(it)) },
        )
    }

    /** See stubs/resources/adapty_paywalls.json for the fields. */
    private fun readProduct(json: JSONObject): AdaptyPaywallProduct {
        val price = readPrice(json.getJSONObject("price"))
        val details = json.optString("subscription_period").takeIf { it.isNotEmpty() }?.let { period ->
            val phases = json.optJSONArray("introductory_offer_phases")
            AdaptyProductSubscriptionDetails(
                readPeriod(period),
                List(phases?.length() ?: 0) {
                    val phase = phases!!.getJSONObject(it)
                    AdaptyProductDiscountPhase(
                        readPrice(phase.getJSONObject("price")),
                        AdaptyProductDiscountPhase.PaymentMode.valueOf(phase.getString("payment_mode")),
                        readPeriod(phase.getString("period")),
                    )
                },
            )
        }
        // As in Play Billing: one offer whose pricing phases are the introductory ones, then the
        // base price; a one-time product has no offers.
        val offers = details?.let {
            val pricingPhases = it.introductoryOfferPhases.map { phase ->
                ProductDetails.PricingPhase(phase.price.localizedString)
            } + ProductDetails.PricingPhase(price.localizedString)
            listOf(ProductDetails.SubscriptionOfferDetails(ProductDetails.PricingPhases(pricingPhases)))
        }
        return AdaptyPaywallProduct(
            json.getString("vendor_product_id"),
            price,
            details,
            ProductDetails(offers),
        )
    }

    private fun readPrice(json: JSONObject) = AdaptyPaywallProduct.Price(
        BigDecimal(json.getString("amount")),
        json.getString("localized"),
        json.getString("currency_code"),
        json.getString("currency_symbol"),
    )

    /** An ISO 8601 period of one unit, such as "P3D", "P1W", "P1M" or "P1Y". */
    private fun readPeriod(text: String): AdaptyProductSubscriptionPeriod {
        val match = Regex("P(\\d+)([DWMY])").matchEntire(text)
            ?: throw IllegalArgumentException("Unsupported period $text")
        val unit = when (match.groupValues[2]) {
            "D" -> AdaptyPeriodUnit.DAY
            "W" -> AdaptyPeriodUnit.WEEK
            "M" -> AdaptyPeriodUnit.MONTH
            else -> AdaptyPeriodUnit.YEAR
        }
        return AdaptyProductSubscriptionPeriod(unit, match.groupValues[1].toInt())
    }
}
