// Stand-in for the Adapty billing SDK, which the registry does not serve: a product of a paywall,
// as read from adapty_paywalls.json.
package com.adapty.models

import com.android.billingclient.api.ProductDetails
import java.math.BigDecimal

class AdaptyPaywallProduct internal constructor(
    val vendorProductId: String,
    val price: Price,
    /** Null for a one-time product. */
    val subscriptionDetails: AdaptyProductSubscriptionDetails?,
    val productDetails: ProductDetails,
) {
    /** For example 4.99, "USD 4.99", "USD", "$". */
    class Price internal constructor(
        val amount: BigDecimal,
        val localizedString: String,
        val currencyCode: String,
        val currencySymbol: String,
    )

    override fun toString() =
        "AdaptyPaywallProduct(vendorProductId=$vendorProductId, price=${price.localizedString})"
}
