/*
 * Shows the second onboarding page of the activity-owned ViewPager2. Continue moves the pager to
 * index 2 and close hands off to the activity's BrowserRouter, each after sending an analytics
 * event. onViewCreated injects dependencies and only then looks up the pager and fetches the
 * PAYWALL_1 cache, because paywallManager is unset before injection. The router reference lives
 * only between onAttach and onDetach.
 */
package acr.browser.lightning.paywall.fragments

import acr.browser.lightning.R
import acr.browser.lightning.browser.BrowserRouter
import acr.browser.lightning.browser.di.Injector
import acr.browser.lightning.databinding.FragmentOnboarding2Binding
import acr.browser.lightning.extensions.onBackPressedCustomAction
import acr.browser.lightning.paywall.AdaptyCache
import acr.browser.lightning.paywall.PaywallManager
import acr.browser.lightning.paywall.PaywallType
import acr.browser.lightning.preference.UserPreferences
import acr.browser.lightning.utils.AnalyticUtils

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import javax.inject.Inject

class Onboarding2Fragment : Fragment() {

    private lateinit var binding: FragmentOnboarding2Binding
    /**
     * Null outside onAttach and onDetach, so the close handler's safe call turns a tap after
     * detach into a no-op.
     */
    private var browserRouter: BrowserRouter? = null
    /**
     * Filled in onViewCreated from paywallManager, so it stays null until the view exists.
     */
    private var paywallCache: AdaptyCache? = null

    @Inject
    lateinit var paywallManager: PaywallManager

    @Inject
    lateinit var userPreferences: UserPreferences

    private lateinit var viewPager: ViewPager2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Assigned here, before onViewCreated runs setListeners, which reads it.
        binding = FragmentOnboarding2Binding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Injector.getInjector(this).inject(this)

        viewPager = requireActivity().findViewById(R.id.view_pager)
        // Must follow the inject call above, since paywallManager is a lateinit field set by
        // injection.
        paywallCache = paywallManager.getPaywallCache(PaywallType.PAYWALL_1)

        setListeners()
    }

    private fun setListeners() {

        binding.ivClose.setOnClickListener {
            AnalyticUtils.sendEvent("Onboarding_2 screen: button close clicked")
            browserRouter?.closeOnboarding()
        }

        binding.button.setOnClickListener {
            AnalyticUtils.sendEvent("Onboarding_2 screen: button continue clicked")
            // The zero-based index 2 is the third page of the activity's pager.
            viewPager.currentItem = 2
        }

        onBackPressedCustomAction {
            // Back press does nothing on this onboarding screen
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Rethrown with a message naming the host, so a host that lacks BrowserRouter fails at
            // attach, not on the first close tap.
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
        private const val TAG = "Onboarding2Fragment"
    }
}
