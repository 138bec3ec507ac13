/*
 * Holds one placement's fetched Adapty paywall, its products, and the PaywallType-to-id entry used
 * to fetch them.
 */
package acr.browser.lightning.paywall

import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct

data class AdaptyCache(
    val paywall: AdaptyPaywall,
    val productList: List<AdaptyPaywallProduct>,
    val placement: Map.Entry<PaywallType, String>,
)
