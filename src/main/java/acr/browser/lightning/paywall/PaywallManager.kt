/*
 * Fetches paywalls and their products from Adapty for four placement ids as soon as an instance is
 * built. It keeps each successful result in an in-memory list that callers query by PaywallType.
 * Each fetch is two chained asynchronous calls: first the paywall by placement id, then that
 * paywall's products. An AdaptyCache entry is added only when both calls succeed. A failure at
 * either step is logged and sent as an analytics event, with no retry.
 */
package acr.browser.lightning.paywall

import acr.browser.lightning.utils.AnalyticUtils
import android.util.Log
import com.adapty.Adapty
import com.adapty.utils.AdaptyResult

class PaywallManager {
    companion object {
        private const val TAG = "PaywallManager"
    }

    private val paywallPlacementMap = mapOf<PaywallType, String>(
        PaywallType.PAYWALL_1 to "Paywall_1_placement_id",
        PaywallType.PAYWALL_2 to "Paywall_2_placement_id",
        PaywallType.PAYWALL_3 to "Paywall_3_placement_id",
        PaywallType.PAYWALL_ONBOARDING to "Paywall_onboarding_placement_id",
    )
    private val paywallCacheList = mutableListOf<AdaptyCache>()

    fun getPaywallCache(paywallType: PaywallType): AdaptyCache? {
        // Returns null until the matching fetch has finished successfully. It always returns null
        // for DEFAULT and PAYWALL_DIRECT_ID, which have no placement id in the map.
        return paywallCacheList.firstOrNull { it.placement.key == paywallType }
    }

    /**
     * Runs after the property initializers above, so the map and the list already exist when the
     * fetches start.
     */
    init {
        initPaywallData()
    }

    private fun initPaywallData() {
        paywallPlacementMap.forEach { placement ->
            getPaywallDataByPlacementId(placement)
        }
    }

    private fun getPaywallDataByPlacementId(placement: Map.Entry<PaywallType, String>) {
        // Entries land in the list in the order the callbacks finish, not in map order.
        Adapty.getPaywall(placement.value) { result ->
            when (result) {
                is AdaptyResult.Success -> {
                    val paywall = result.value
                    Adapty.getPaywallProducts(paywall) {
                        when (it) {
                            is AdaptyResult.Success ->
                                paywallCacheList.add(
                                    AdaptyCache(
                                        paywall, it.value.toMutableList(), placement
                                    )
                                )

                            is AdaptyResult.Error -> {
                                val error = it.error
                                AnalyticUtils.sendEvent("Adapty result error getPaywallProducts: ${error.message}")
                                Log.d(TAG, error.message.toString())
                            }
                        }
                    }
                }

                is AdaptyResult.Error -> {
                    val error = result.error
                    AnalyticUtils.sendEvent("${placement.key} ${placement.value} Adapty.getPaywall error: ${error.message}")
                    Log.d(TAG, error.message.toString())
                }
            }
        }
    }
}
