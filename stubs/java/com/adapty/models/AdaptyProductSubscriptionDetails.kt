// Stand-in for the Adapty billing SDK, which the registry does not serve: the period of a
// subscription product and its introductory offer phases (a free trial, say).
package com.adapty.models

class AdaptyProductSubscriptionDetails internal constructor(
    val subscriptionPeriod: AdaptyProductSubscriptionPeriod,
    val introductoryOfferPhases: List<AdaptyProductDiscountPhase>,
)
