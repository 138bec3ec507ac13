/*
 * Shows a paywall page inside the host activity's ViewPager2, fills three purchase buttons from a
 * cached Adapty paywall and starts purchases through Adapty. onViewCreated injects the
 * PaywallManager, looks up the cache, and then sets up prices and click handlers, the close button
 * and a looping animation coroutine. If the cache is missing, it shows a toast and asks the
 * BrowserRouter, which onAttach takes from the host context, to close onboarding. The close cross
 * cancels the animation job and moves the pager to page index 2, and onDetach cancels the job too.
 * A successful purchase writes a flag to shared preferences.
 */
package acr.browser.lightning.paywall.fragments

import acr.browser.lightning.R
import acr.browser.lightning.browser.BrowserRouter
import acr.browser.lightning.browser.di.Injector
import acr.browser.lightning.databinding.FragmentPaywall2Binding
import acr.browser.lightning.extensions.onBackPressedCustomAction
import acr.browser.lightning.paywall.AdaptyCache
import acr.browser.lightning.paywall.PaywallManager
import acr.browser.lightning.paywall.PaywallType
import acr.browser.lightning.utils.AnalyticUtils
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import com.adapty.Adapty
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.utils.AdaptyResult
import java.math.BigDecimal
import java.math.RoundingMode
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PaywallFragment2 : Fragment() {
    companion object {
        private const val TAG = "PAYWALL_2"
    }

    @Inject
    lateinit var paywallManager: PaywallManager

    private lateinit var binding: FragmentPaywall2Binding

    /**
     * Null when the manager has no cache for PAYWALL_2, so the analytics events that use safe
     * calls then put "null" where the placement key would be.
     */
    private var paywallCache: AdaptyCache? = null

    private var browserRouter: BrowserRouter? = null

    /**
     * Assigned only in animateLottieQueue, so it must run before the close click or onDetach reads
     * this field.
     */
    private lateinit var job: Job

    private var viewPager: ViewPager2? = null

    /**
     * Reset in onViewCreated, and the close handler subtracts it from the current time to report
     * seconds spent on screen.
     */
    private var time = System.currentTimeMillis()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPaywall2Binding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Injector.getInjector(this).inject(this)
        // Looked up in the activity's layout rather than this fragment's, and stays null if no
        // such view exists, in which case the close click does not change the page.
        viewPager = requireActivity().findViewById(R.id.view_pager)
        paywallCache = paywallManager.getPaywallCache(PaywallType.PAYWALL_2)
        AnalyticUtils.sendEvent("${paywallCache?.placement?.key} screen: show")
        time = System.currentTimeMillis()
        initAdapty()
        setListeners()
        animateLottieQueue()
    }

    private fun animateLottieQueue() {
        val views = arrayOf(
            binding.proxyLottieAnimation,
            binding.adsLottieAnimation,
            binding.featuresLottieAnimation,
        )
        job = lifecycleScope.launch {
            // When the view drops below RESUMED the block is cancelled, and it is restarted on the
            // next resume, which is why index starts again at 0.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Plays the animations one after another, starting over on each resume
                var index = 0
                while (true) {
                    val view = views[index]
                    view.playAnimation()
                    // Waits for the animation's duration plus 50 ms before starting the next one.
                    // For example, with 2000 ms animations each starts 2050 ms after the previous
                    // one, and after the third the loop returns to the first.
                    delay(view.duration)
                    delay(50)
                    index++
                    if (index >= views.size) {
                        index = 0
                    }
                }
            }
        }
    }

    private fun initAdapty() {
        val localCache = paywallCache
        if (localCache != null) {
            Adapty.logShowPaywall(localCache.paywall)
            // Products are read by position, so the cached list needs at least three entries.
            val product1 = localCache.productList[0]
            val product2 = localCache.productList[1]
            val product3 = localCache.productList[2]
            val costPerWeek0 = product1.price.currencyCode + " " + product1.price.amount
            binding.buttonOfferFist.text = getString(R.string.week_s_week, costPerWeek0)
            // Halves the first product's amount, rounding HALF_EVEN at the amount's own scale, and
            // then toInt drops any fraction. For example, 9.99 / 2 = 4.995 rounds to 5.00 and is
            // shown as "USD 5".
            val costPerWeek1 =
                product1.price.currencyCode + " " + product1.price.amount.divide(
                    BigDecimal(2),
                    RoundingMode.HALF_EVEN
                ).toInt()
            binding.buttonOfferSecond.text = getString(R.string.year_save_50_week, costPerWeek1)
            val costPerWeek2 =
                product3.price.currencyCode + " " + product3.price.amount
            binding.tvTermsConditions.text =
                getString(R.string.day_trial_then_year, costPerWeek2)
            binding.buttonOfferFist.setOnClickListener {
                AnalyticUtils.sendEvent(
                    "${localCache.placement.key} screen : buy week premium clicked"
                )
                purchase(product1)
            }
            binding.buttonOfferSecond.setOnClickListener {
                AnalyticUtils.sendEvent(
                    "${localCache.placement.key} screen: buy year save 50% premium clicked"
                )
                purchase(product2)
            }
            binding.buttonTry.setOnClickListener {
                AnalyticUtils.sendEvent(
                    "${localCache.placement.key}  screen: try trial premium clicked"
                )
                purchase(product3)
            }
        } else {
            // browserRouter was set in onAttach, which runs before the view is created, so closing
            // onboarding reaches the host here.
            AnalyticUtils.sendEvent("${PaywallType.PAYWALL_2} screen: Adapty paywall cache null")
            Toast.makeText(requireContext(), R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show()
            browserRouter?.closeOnboarding()
        }
    }

    private fun purchase(product: AdaptyPaywallProduct) {
        // Adapty delivers the result to this callback. Only Success and Error are handled, and any
        // other result type does nothing.
        Adapty.makePurchase(requireActivity(), product) { result ->
            if (result is AdaptyResult.Success) {
                AnalyticUtils.sendEvent(
                    "${paywallCache?.placement?.key} screen: Adapty return purchase success",
                    false,
                    mutableMapOf("purchase product" to product.toString())
                )
                val profile = result.value
                // apply() writes the flag to the "adRemoved" preferences file in the background
                // without blocking the callback.
                requireContext().getSharedPreferences("adRemoved", Context.MODE_PRIVATE).edit()
                    .putBoolean(
                        "adRemoved",
                        true
                    ).apply()
            } else if (result is AdaptyResult.Error) {
                val error = result.error
                AnalyticUtils.sendEvent(
                    "${paywallCache?.placement?.key} screen: Adapty return purchase error",
                    false,
                    mutableMapOf("purchase error" to error.message.toString())
                )
                Log.d(TAG, "${error.message}")
            }
        }
    }

    private fun setListeners() {
        binding.ivClose.setOnClickListener {
            AnalyticUtils.sendEvent(
                "${paywallCache?.placement?.key} screen: close cross click"
            )
            job.cancel()
            // Integer division truncates, so 2999 ms on screen is reported as 2 seconds.
            val seconds = (System.currentTimeMillis() - time) / 1000
            AnalyticUtils.sendEvent(
                "${paywallCache?.placement?.key} screen: spent time $seconds seconds"
            )
            AnalyticUtils.sendEvent(
                "${PaywallType.PAYWALL_2} screen: show ${PaywallType.PAYWALL_3} screen"
            )
            // Index 2 is the third page of the zero-based pager, and it is reached with a smooth
            // scroll.
            viewPager?.setCurrentItem(2, true)
        }

        // Back press does nothing on this screen
        onBackPressedCustomAction {
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context that is not a BrowserRouter makes attach fail with a message naming that
        // context.
        try {
            browserRouter = context as BrowserRouter
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement BrowserRouter")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the reference to the activity so it is not held after detach.
        browserRouter = null
        job.cancel()
    }
}
