/*
 * Shows the first onboarding page of a ViewPager2 that belongs to the host activity. Continue
 * moves the pager to index 1 and close hands off to the activity's BrowserRouter, each after
 * sending an analytics event. The router is set in onAttach and cleared in onDetach, while
 * injection and the pager lookup wait until onViewCreated.
 */
package acr.browser.lightning.paywall.fragments

import acr.browser.lightning.R
import acr.browser.lightning.browser.BrowserRouter
import acr.browser.lightning.browser.di.Injector
import acr.browser.lightning.databinding.FragmentOnboarding1Binding
import acr.browser.lightning.extensions.onBackPressedCustomAction
import acr.browser.lightning.paywall.PaywallManager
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

class Onboarding1Fragment : Fragment() {

    /**
     * Set in onCreateView, which the lifecycle runs before onViewCreated calls setListeners.
     */
    private lateinit var binding: FragmentOnboarding1Binding
    /**
     * Exists only between onAttach and onDetach, so the close handler uses a safe call and does
     * nothing after detach.
     */
    private var browserRouter: BrowserRouter? = null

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
        binding = FragmentOnboarding1Binding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Injector.getInjector(this).inject(this)

        // The pager is in the activity's layout, not this fragment's. The zero-based index 1 set
        // below is the second page.
        viewPager = requireActivity().findViewById(R.id.view_pager)

        setListeners()
    }

    private fun setListeners() {

        binding.ivClose.setOnClickListener {
            AnalyticUtils.sendEvent("Onboarding_1 screen: button close clicked")
            browserRouter?.closeOnboarding()
        }

        binding.button.setOnClickListener {
            AnalyticUtils.sendEvent("Onboarding_1 screen: button continue clicked")
            viewPager.currentItem = 1
        }

        onBackPressedCustomAction {
            // Back press does nothing on this onboarding screen
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Rethrown with a message naming the host, so a host that lacks BrowserRouter fails at
            // attach, not on a later close tap.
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
