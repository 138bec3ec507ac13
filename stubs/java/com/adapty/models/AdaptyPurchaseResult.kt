// Stand-in for the Adapty billing SDK, which the registry does not serve: how a purchase ended.
// The stand-in's purchases always fail, so none of these is ever made.
package com.adapty.models

sealed class AdaptyPurchaseResult {
    class Success internal constructor(val profile: AdaptyProfile) : AdaptyPurchaseResult()
    object UserCanceled : AdaptyPurchaseResult()
    object Pending : AdaptyPurchaseResult()
}
