/*
 * Shows the first onboarding paywall and lets the user buy its first cached product through
 * Adapty. After injection, onViewCreated fetches the cached paywall from PaywallManager and then
 * wires the buttons. If there is no cache, the screen reports this and closes onboarding at once.
 * Analytics events are keyed by the paywall's placement key, and the timestamp kept in time
 * measures how long the screen was visible. The hosting activity, held as BrowserRouter between
 * onAttach and onDetach, performs the close.
 */
package acr.browser.lightning.paywall.fragments

import acr.browser.lightning.R
import acr.browser.lightning.browser.BrowserRouter
import acr.browser.lightning.browser.di.Injector
import acr.browser.lightning.databinding.FragmentPaywall1Binding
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
import com.adapty.utils.AdaptyResult
import javax.inject.Inject

class PaywallFragment1 : Fragment() {

    private lateinit var binding: FragmentPaywall1Binding

    private var browserRouter: BrowserRouter? = null

    /**
     * Stays null until onViewCreated, and also when the manager has nothing cached for PAYWALL_1,
     * which sends initAdapty down its error path.
     */
    private var paywallCache: AdaptyCache? = null

    @Inject
    lateinit var paywallManager: PaywallManager

    @Inject
    lateinit var userPreferences: UserPreferences

    private var time = System.currentTimeMillis()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPaywall1Binding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the getPaywallCache call below, because paywallManager is an injected
        // lateinit field.
        Injector.getInjector(this).inject(this)

        val pager = requireActivity().findViewById<ViewPager2>(R.id.view_pager)

        // Resets the timer so that the time spent is counted from when the view is shown, not from
        // when the fragment object was built.
        time = System.currentTimeMillis()
        paywallCache = paywallManager.getPaywallCache(PaywallType.PAYWALL_1)
        AnalyticUtils.sendEvent("${paywallCache?.placement?.key} screen: show")
        setListeners()

    }

    private fun setListeners() {
        binding.ivClose.setOnClickListener {
            AnalyticUtils.sendEvent("${paywallCache?.placement?.key} screen: close cross click")

            val timeFinish = System.currentTimeMillis()
            // Integer division gives whole seconds, so a view reset at 10,000 ms and closed at
            // 72,500 ms reports 62.
            val timeScreen = (timeFinish - time) / 1000
            AnalyticUtils.sendEvent("${paywallCache?.placement?.key} screen: spent time $timeScreen")

               browserRouter?.closeOnboarding()

        }

        // Runs after the close listener is set, so the close button is already wired even when the
        // cache is missing.
        initAdapty()

        onBackPressedCustomAction { }
    }

    private fun initAdapty() {
        paywallCache?.let { paywall ->
            Adapty.logShowPaywall(paywall.paywall)
            // The first product drives both the purchase button and the price text below.
            val product = paywall.productList[0] as AdaptyPaywallProduct

            binding.button.setOnClickListener {
                AnalyticUtils.sendEvent("${paywall.placement.key} screen: try trial premium clicked")
                purchase(product)
            }

            // The currency code and amount are joined with a space, so USD with 4.99 becomes "USD
            // 4.99" inside the trial string resource.
            binding.tvTermsConditions.text = getString(
                R.string.day_trial_then_year,
                "${product.price.currencyCode} ${product.price.amount}"
            )

        } ?: run {
            // There is no placement key without a cache, so the enum name labels the event
            // instead.
            AnalyticUtils.sendEvent("${PaywallType.PAYWALL_1} screen: Adapty paywall cache null")
            Toast.makeText(requireContext(), R.string.oops_something_went_wrong, Toast.LENGTH_SHORT)
                .show()

               browserRouter?.closeOnboarding()

        }
    }

    private fun purchase(product: AdaptyPaywallProduct) {
        Adapty.makePurchase(
            requireActivity(),
            product
        ) { result ->
            when (result) {
                is AdaptyResult.Success -> {
                    AnalyticUtils.sendEvent(
                        "${paywallCache?.placement?.key} screen: Adapty return purchase success",
                        params = mutableMapOf("purchase product" to product.toString())
                    )
                    val profile = result.value


                    // A successful purchase is stored as the boolean adRemoved in a private
                    // preferences file of the same name, and the screen is not closed here.
                    requireContext().getSharedPreferences("adRemoved", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("adRemoved", true)
                        .apply()

                }
                is AdaptyResult.Error -> {

                    val error = result.error
                    AnalyticUtils.sendEvent(
                        "${paywallCache?.placement?.key} screen: Adapty return purchase error",
                        params = mutableMapOf("purchase error" to error.message.toString())
                    )
                    Log.d(TAG, error.message.toString())
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The router is the context this fragment attaches to, and a failed cast is rethrown with
        // a message naming that context.
        browserRouter = try {
            context as BrowserRouter
        } catch (exception: ClassCastException) {
            throw ClassCastException("$context must implement BrowserRouter")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach, so the safe calls on browserRouter do nothing for clicks or callbacks
        // that arrive later.
        browserRouter = null
    }

    companion object {
        private const val TAG = "PAYWALL_1"
    }

}
