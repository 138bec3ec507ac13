/*
 * Shows a premium subscription screen. Once the view exists, it logs a show event, loads a named
 * paywall and its products through Adapty, ties the buy button to the first product and cycles
 * three Lottie animations in turn. The price text and the purchase listener are set only after
 * both async callbacks succeed, and errors there are only logged. A successful purchase sets the
 * "adRemoved" flag in private shared preferences. Navigation goes through the host activity, which
 * must implement BrowserRouter, and that reference is held only from onAttach to onDetach.
 */
package acr.browser.lightning.paywall.fragments

import acr.browser.lightning.R
import acr.browser.lightning.browser.BrowserRouter
import acr.browser.lightning.browser.menu.MenuSelection
import acr.browser.lightning.databinding.FragmentPaywallBinding
import acr.browser.lightning.utils.AnalyticUtils

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.adapty.Adapty
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProductDiscountPhase
import com.adapty.utils.AdaptyResult

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PaywallFragment : Fragment() {

    private lateinit var binding: FragmentPaywallBinding
    /**
     * Non-null only between onAttach and onDetach; the safe calls below make clicks outside that
     * window do nothing.
     */
    private var browserRouter: BrowserRouter? = null
    /**
     * Assigned in onViewCreated before any click listener can fire, so the close handler finds it
     * initialized.
     */
    private lateinit var job: Job

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentPaywallBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticUtils.sendEvent("Premium screen: show")
        initAdapty()
        setListeners()
        animateLottieQueue()
    }

    private fun animateLottieQueue() {
        val lottieViews = arrayOf(
            binding.proxyLottieAnimation,
            binding.adsLottieAnimation,
            binding.featuresLottieAnimation,
        )

        // repeatOnLifecycle runs the block each time the view reaches RESUMED and cancels it when
        // the view drops below that state, so the cycle pauses in the background and starts again
        // from the first animation.
        job = lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                var animationIndex = 0
                while (true) {
                    lottieViews[animationIndex].apply {
                        playAnimation()
                        // Waits for the view's animation duration in milliseconds, so the next
                        // animation starts only after this one ends; with the 50 ms pause below, a
                        // 2000 ms animation is followed by the next one after 2050 ms.
                        delay(duration)
                    }
                    delay(50)
                    // Wraps the index, so the order runs 0, 1, 2, 0 and on.
                    animationIndex++
                    if (animationIndex >= lottieViews.size) {
                        animationIndex = 0
                    }
                }
            }
        }
    }

    private fun initAdapty() {
        Adapty.getPaywall("Premium_paywall_id") { paywallResult ->
            when (paywallResult) {
                is AdaptyResult.Success -> {
                    val paywall = paywallResult.value
                    Adapty.getPaywallProducts(paywall) { result ->
                        when (result) {
                            is AdaptyResult.Success -> {
                                val productList = result.value
                                // Only the first product feeds the price text and the purchase.
                                val products: AdaptyPaywallProduct = productList[0]

                                val price = products.price.amount.toString()
                                // The currency symbol goes directly before the amount with no
                                // space, for example "$" and 4.99 give "$4.99".
                                val priceLocale = "${products.price.currencySymbol}${price}"
                                // Unit count of the first free-trial introductory phase, or null
                                // when the product has none.
                                val tryDays = products.subscriptionDetails?.introductoryOfferPhases
                                    ?.firstOrNull { it.paymentMode == AdaptyProductDiscountPhase.PaymentMode.FREE_TRIAL }
                                    ?.subscriptionPeriod
                                    ?.numberOfUnits?.toString()

                                binding.tvTermsConditions.text =
                                    getString(R.string.premium_will_be_active, priceLocale)

                                // This listener is attached only after both the paywall and the
                                // products load, so until then this code gives the button no
                                // purchase action.
                                binding.tvTry.setOnClickListener {
                                    AnalyticUtils.sendEvent("Premium screen: bгy premium clicked")
                                    purchase(products)
                                }
                            }

                            is AdaptyResult.Error -> {
                                Log.d("PaywallFragment", result.error.message.toString())
                            }
                        }
                    }
                }

                is AdaptyResult.Error -> {
                    Log.d("PaywallFragment", paywallResult.error.message.toString())
                }
            }
        }
    }

    private fun purchase(products: AdaptyPaywallProduct) {
        Adapty.makePurchase(requireActivity(), products) { purchaseResult ->
            when (purchaseResult) {
                is AdaptyResult.Success -> {
                    AnalyticUtils.sendEvent("Premium screen: purchase success")
                    purchaseResult.value
                    // Both the preference file and the key are named "adRemoved"; apply writes the
                    // change asynchronously.
                    requireContext().getSharedPreferences("adRemoved", Context.MODE_PRIVATE)
                        .edit().putBoolean("adRemoved", true).apply()
                }

                is AdaptyResult.Error -> {
                    val error = purchaseResult.error
                    AnalyticUtils.sendEvent(
                        "Premium screen: purchase error",
                        params = mutableMapOf("purchase error" to error.message.toString())
                    )
                    Log.d("PaywallFragment", error.message.toString())
                }
            }
        }
    }

    private fun setListeners() {
        binding.tvTerms.setOnClickListener {
            browserRouter?.bottomSheetMenuClicked(MenuSelection.PRIVACY_SETTINGS)
        }

        binding.ivClose.setOnClickListener {
            AnalyticUtils.sendEvent("Premium screen: close premium click")
            // Stops the animation loop before the screen is left.
            job.cancel()
            browserRouter?.navigateBack()
            browserRouter?.closeOnboarding()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a BrowserRouter fails at attach time with a message naming the
        // context, rather than later at a click.
        browserRouter = try {
            context as BrowserRouter
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement BrowserRouter")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the activity reference once the fragment is detached.
        browserRouter = null
    }

    companion object {
        private const val TAG = "PaywallFragment"
    }
}
