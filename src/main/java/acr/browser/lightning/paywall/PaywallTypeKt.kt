@file:JvmName("PaywallTypeKt")

package acr.browser.lightning.paywall

/**
 * Shared key string, so every writer and reader of it uses the same value.
 */
const val PAYWALL_TYPE_BUNDLE = "PaywallTypeBundle"
