/*
 * Shows the onboarding paywall and starts its purchase. After injection, the onboarding paywall is
 * read from PaywallManager's cache, its view is logged to Adapty, the buy button is bound to the
 * first product, and the price text is filled in. A purchase goes through Adapty.makePurchase: on
 * success it stores an "adRemoved" flag in shared preferences, and on error it sends an analytics
 * event and writes a log line. The close button uses the BrowserRouter held between onAttach and
 * onDetach, and back presses are swallowed.
 */
package acr.browser.lightning.paywall.fragments

import acr.browser.lightning.R
import acr.browser.lightning.browser.BrowserRouter
import acr.browser.lightning.browser.di.Injector
import acr.browser.lightning.databinding.FragmentPaywallOnboardingBinding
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

class PaywallOnboardingFragment : Fragment() {

    /**
     * Both lateinit fields are filled by the injector call in onViewCreated, so reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var paywallManager: PaywallManager
    @Inject
    lateinit var userPreferences: UserPreferences

    private lateinit var binding: FragmentPaywallOnboardingBinding
    /**
     * Stays null when PaywallManager has no cached onboarding paywall; initAdapty then reports the
     * error and closes the screen.
     */
    private var paywallCache: AdaptyCache? = null
    /**
     * Holds the host activity from onAttach until onDetach, so every ?. call on it does nothing
     * outside that window.
     */
    private var browserRouter: BrowserRouter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates from the fragment's context instead of the supplied inflater, and does not
        // attach to container.
        binding = FragmentPaywallOnboardingBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before getPaywallCache and setListeners, which read the injected
        // paywallManager.
        Injector.getInjector(this).inject(this)
        val pager = requireActivity().findViewById<ViewPager2>(R.id.view_pager)
        paywallCache = paywallManager.getPaywallCache(PaywallType.PAYWALL_ONBOARDING)
        setListeners()
    }

    private fun setListeners() {
        binding.ivClose.setOnClickListener {
            browserRouter?.closeOnboarding()
        }

        initAdapty()
        // The handler's action is empty, so back does not leave this screen; the close button is
        // the only exit here.
        onBackPressedCustomAction {
            // empty action: the back press is consumed and nothing happens
        }
    }

    private fun initAdapty() {
        // With no cache, the user sees a toast, an analytics event is sent, and onboarding is
        // closed without binding the buy button.
        if (paywallCache == null) {
            AnalyticUtils.sendEvent("Adapty paywall cache null")
            Toast.makeText(requireContext(), R.string.oops_something_went_wrong, Toast.LENGTH_SHORT)
                .show()
            browserRouter?.closeOnboarding()
            return
        }

        paywallCache?.let { paywallModel ->

            Adapty.logShowPaywall(paywallModel.paywall)

            val productList = paywallModel.productList
            // Only the first product of the cached list is offered and bought.
            val product = productList[0] as AdaptyPaywallProduct
            binding.button.setOnClickListener {
                AnalyticUtils.sendEvent("Paywall onboarding screen ${paywallModel.placement.key}: try trial premium clicked")
                purchase(product)
            }


            // The currency code and amount are joined by a space, for example "USD 29.99", and
            // passed as the format argument of day_trial_then_year.
            val tvTermsConditionsText =
                "${product.price.currencyCode} ${product.price.amount}"
            binding.tvTermsConditions.text =
                getString(R.string.day_trial_then_year, tvTermsConditionsText)
        }
    }

    private fun purchase(product: AdaptyPaywallProduct) {
        // The result arrives in a callback: Success carries the profile, and Error carries an
        // error whose message goes into both the analytics params and the log.
        Adapty.makePurchase(requireActivity(), product,) { result ->
            when (result) {
                is AdaptyResult.Success -> {
                    val profile = result.value // subscription status
                    AnalyticUtils.sendEvent("Paywall onboarding screen: purchase success")
                    val sp = requireContext().getSharedPreferences("adRemoved", Context.MODE_PRIVATE)
                    // The flag is written to a preferences file and key both named "adRemoved",
                    // and apply() writes it asynchronously.
                    sp.edit().putBoolean("adRemoved", true).apply()
                }

                is AdaptyResult.Error -> {
                    val error = result.error
                    AnalyticUtils.sendEvent("Paywall onboarding screen: purchase error", params = mutableMapOf("purchase error" to "${error.message}"))
                    Log.d("PaywallOnboardingFragment", "${error.message}")
                }
            }
        }
    }

    /**
     * The host activity must implement BrowserRouter; otherwise attaching throws a
     * ClassCastException that names the context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            browserRouter = context as BrowserRouter
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement BrowserRouter")
        }
    }

    override fun onDetach() {
        super.onDetach()
        browserRouter = null
    }

    companion object {
        private const val TAG = "PaywallOnboardingFragment"
    }
}
