/*
 * Enumerates the paywall kinds PaywallManager looks up, plus a bundle key constant.
 */
@file:JvmName("PaywallTypeKt")

package acr.browser.lightning.paywall

enum class PaywallType {
    PAYWALL_1, PAYWALL_2, PAYWALL_3, PAYWALL_ONBOARDING, DEFAULT, PAYWALL_DIRECT_ID
}

const val PAYWALL_TYPE_BUNDLE = "PaywallTypeBundle"
