/*
 * Shows the direct onboarding paywall. Once the view exists it injects dependencies, loads the
 * cached paywall for PAYWALL_DIRECT_ID, reports the paywall view to Adapty and wires the close and
 * buy buttons. The buy button starts an Adapty purchase of the first cached product. A result with
 * an active "premium" access level stores ad-removal and ad-block flags in shared preferences and
 * closes onboarding. That close, like every other, goes through the host activity as
 * BrowserRouter, which is bound in onAttach and cleared in onDetach, so router calls made while
 * detached do nothing.
 */
package acr.browser.lightning.paywall.fragments

import acr.browser.lightning.R
import acr.browser.lightning.browser.BrowserRouter
import acr.browser.lightning.browser.di.Injector
import acr.browser.lightning.databinding.FragmentPaywallDirectBinding
import acr.browser.lightning.extensions.onBackPressedCustomAction
import acr.browser.lightning.paywall.AdaptyCache
import acr.browser.lightning.paywall.PaywallManager
import acr.browser.lightning.paywall.PaywallType
import acr.browser.lightning.preference.UserPreferences
import acr.browser.lightning.utils.AnalyticUtils

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.adapty.Adapty
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyPurchaseResult
import com.adapty.utils.AdaptyResult

import javax.inject.Inject

class PaywallDirectFragment : Fragment() {

    private lateinit var binding: FragmentPaywallDirectBinding

    /**
     * Set from the host context in onAttach and reset to null in onDetach.
     */
    private var browserRouter: BrowserRouter? = null
    /**
     * Stays null when the manager has no cache for this paywall type, which sends initAdapty into
     * its error branch.
     */
    private var paywallCache: AdaptyCache? = null

    @Inject
    lateinit var paywallManager: PaywallManager

    @Inject
    lateinit var userPreferences: UserPreferences

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentPaywallDirectBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the paywallManager read below, because lateinit fields throw until
        // injected.
        Injector.getInjector(this).inject(this)
        val pager = requireActivity().findViewById<ViewPager2>(R.id.view_pager)
        val paywallType = PaywallType.PAYWALL_DIRECT_ID
        paywallCache = paywallManager.getPaywallCache(paywallType)
        setListeners()
    }

    private fun setListeners() {
        binding.ivClose.setOnClickListener {
            browserRouter?.closeOnboarding()
        }
        // Runs after the close listener is set, so the user can still close onboarding when
        // initAdapty fails.
        initAdapty()
        // Back press is swallowed while the paywall is shown
        onBackPressedCustomAction { }
    }

    /**
     * With a cache, it logs the paywall view, binds the buy button and shows the price text.
     * Without one, it reports the missing cache, shows a toast and closes onboarding.
     */
    private fun initAdapty() {
        paywallCache?.let { paywallCache ->
            Adapty.logShowPaywall(paywallCache.paywall)
            // Only the first product is offered. An empty product list throws
            // IndexOutOfBoundsException here.
            val currentProduct = paywallCache.productList[0]
            binding.button.setOnClickListener {
                AnalyticUtils.sendEvent(
                    "Paywall onboarding screen ${paywallCache.placement.key}: try trial premium clicked"
                )
                purchase(currentProduct)
            }
            // Joins currency code and amount with a space, e.g. code "USD" and amount 4.99 give
            // "USD 4.99".
            val price = "${currentProduct.price.currencyCode} ${currentProduct.price.amount}"
            binding.tvTermsConditions.text = getString(R.string.only_s_billed_weekly_n_after_3_days_free_trial, price)
        } ?: run {
            AnalyticUtils.sendEvent("Adapty paywall cache null")
            Toast.makeText(requireContext(), R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show()
            browserRouter?.closeOnboarding()
        }
    }

    /**
     * The callback tells success, user cancel, pending and error apart. Only an active premium
     * access level changes state or closes onboarding; every other outcome just sends an analytics
     * event, and errors are also logged.
     */
    private fun purchase(currentProduct: AdaptyPaywallProduct) {
        Adapty.makePurchase(requireActivity(), currentProduct) { result ->
            when (result) {
                is AdaptyResult.Success -> {
                    val purchaseResult = result.value
                    when (purchaseResult) {
                        is AdaptyPurchaseResult.Success -> {
                            AnalyticUtils.sendEvent("Paywall onboarding screen: purchase success")
                            // A missing "premium" entry counts as inactive, so the paywall stays
                            // open.
                            val premium = purchaseResult.profile.accessLevels["premium"]
                            val premiumAccessLevel = premium?.isActive ?: false
                            if (premiumAccessLevel) {
                                // Two separate preference files are written, each with a boolean
                                // under the same name as the file.
                                requireContext()
                                    .getSharedPreferences("adRemoved", Context.MODE_PRIVATE)
                                    .edit().putBoolean("adRemoved", true).apply()
                                requireContext()
                                    .getSharedPreferences("AdBlock", Context.MODE_PRIVATE)
                                    .edit().putBoolean("AdBlock", true).apply()
                                browserRouter?.closeOnboarding()
                            }
                        }

                        is AdaptyPurchaseResult.UserCanceled -> {
                            AnalyticUtils.sendEvent("Paywall onboarding screen: purchase cancelled")
                        }

                        is AdaptyPurchaseResult.Pending -> {
                            AnalyticUtils.sendEvent("Paywall onboarding screen: purchase pending")
                        }

                        else -> {}
                    }
                }

                is AdaptyResult.Error -> {
                    val error = result.error
                    AnalyticUtils.sendEvent(
                        "Paywall onboarding screen: purchase error",
                        params = mutableMapOf("purchase error" to error.message.toString())
                    )
                    Log.d(TAG, error.message.toString())
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement BrowserRouter fails here with a message naming the
        // context.
        browserRouter = try {
            context as BrowserRouter
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement BrowserRouter")
        }
    }

    override fun onDetach() {
        super.onDetach()
        browserRouter = null
    }

    companion object {
        private const val TAG = "PaywallDirectFragment"
    }
}
