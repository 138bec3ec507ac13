// Stand-in for the Adapty billing SDK, which the registry does not serve: one introductory offer
// phase of a subscription.
package com.adapty.models

class AdaptyProductDiscountPhase internal constructor(
    val price: AdaptyPaywallProduct.Price,
    val paymentMode: PaymentMode,
    val subscriptionPeriod: AdaptyProductSubscriptionPeriod,
) {
    enum class PaymentMode { FREE_TRIAL, PAY_AS_YOU_GO, PAY_UPFRONT }
}
