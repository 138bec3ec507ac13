// Stand-in for the Adapty billing SDK, which the registry does not serve: the paywall of a
// placement, as read from adapty_paywalls.json.
package com.adapty.models

class AdaptyPaywall internal constructor(
    val placementId: String,
    internal val products: List<AdaptyPaywallProduct>,
) {
    override fun toString() =
        "AdaptyPaywall(placementId=$placementId, products=${products.map { it.vendorProductId }})"
}
