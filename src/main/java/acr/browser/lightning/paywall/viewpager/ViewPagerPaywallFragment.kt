/*
 * Hosts paywall and onboarding pages in a ViewPager2 and uses a PaywallType ordinal from the
 * arguments to pick both the pages and the one shown first. onCreateView builds the page list. For
 * PAYWALL_ONBOARDING, the first visit gets two onboarding pages plus the onboarding paywall and
 * sets a shared-preferences flag; later visits get only the onboarding paywall. Any other type
 * gives the three numbered paywalls, and no arguments gives an empty pager. onViewCreated then
 * jumps to the page for that type without animation, falling back to DEFAULT_PAYWALL_INDEX. The
 * ordinal-to-page mapping relies on PaywallType's order, which checkPaywallTypeChanges asserts.
 */
package acr.browser.lightning.paywall.viewpager

import acr.browser.lightning.browser.BrowserRouter
import acr.browser.lightning.databinding.FragmentViewPagerBinding
import acr.browser.lightning.paywall.PAYWALL_TYPE_BUNDLE
import acr.browser.lightning.paywall.PaywallType
import acr.browser.lightning.paywall.fragments.Onboarding1Fragment
import acr.browser.lightning.paywall.fragments.Onboarding2Fragment
import acr.browser.lightning.paywall.fragments.PaywallFragment1
import acr.browser.lightning.paywall.fragments.PaywallFragment2
import acr.browser.lightning.paywall.fragments.PaywallFragment3
import acr.browser.lightning.paywall.fragments.PaywallOnboardingFragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import java.util.ArrayList

class ViewPagerPaywallFragment : Fragment() {

    /**
     * Set in onAttach and cleared in onDetach.
     */
    private var browserRouter: BrowserRouter? = null
    private lateinit var binding: FragmentViewPagerBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentViewPagerBinding.inflate(LayoutInflater.from(context))
        // paywallTypeOrdinal is null only when there are no arguments. A missing key in a present
        // bundle reads as 0, which is PAYWALL_1.
        val paywallTypeOrdinal = arguments?.getInt(PAYWALL_TYPE_BUNDLE)
        // Remains empty when there are no arguments, which gives the pager zero pages.
        var fragments = arrayListOf<Fragment>()

        // checkOnboarding
        val isOnboardingShowed = getContext()?.getSharedPreferences("isOnboardingShowed", Context.MODE_PRIVATE)?.getBoolean("isOnboardingShowed", false) ?: false

        if (paywallTypeOrdinal != null) {
            // The stored ordinal must lie within PaywallType.values(), or this index throws.
            if (PaywallType.values()[paywallTypeOrdinal] == PaywallType.PAYWALL_ONBOARDING) {
                // The flag was read before this branch, so the first visit takes the full flow and
                // writes the flag below.
                if (isOnboardingShowed) {
                    // show only paywallOnboarding
                    fragments = arrayListOf(PaywallOnboardingFragment())
                } else {
                    // The flag is written as soon as the full flow is built, so the next creation
                    // of this fragment shows only the paywall page, even if the user never
                    // scrolled to it.
                    getContext()?.getSharedPreferences("isOnboardingShowed", Context.MODE_PRIVATE)?.edit()?.putBoolean("isOnboardingShowed", true)?.apply()
                    // show all onboarding
                    fragments =
                        arrayListOf(
                            Onboarding1Fragment(),
                            Onboarding2Fragment(),
                            PaywallOnboardingFragment()
                        )
                }

            } else {
                // PAYWALL_1 to PAYWALL_3 use the page whose index equals their ordinal in this
                // three-page list.
                fragments =
                    arrayListOf(PaywallFragment1(), PaywallFragment2(), PaywallFragment3())
            }
        }
        // Passing childFragmentManager and this fragment's lifecycle makes the pages children of
        // this fragment.
        val adapter = ViewPagerAdapter(
            fragments,
            childFragmentManager,
            lifecycle
        )
        binding.viewPager.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val paywallTypeOrdinal = arguments?.getInt(PAYWALL_TYPE_BUNDLE)
        if (paywallTypeOrdinal != null) {
            // The ordinal is read again here: a bundle without the key yields 0, PAYWALL_1, and so
            // page 0.
            showSpecificPaywall(PaywallType.values()[paywallTypeOrdinal])
        } else {
            showDefaultPaywall()
        }
    }


    /**
     * Examples: PAYWALL_3 selects item 2, PaywallFragment3. PAYWALL_ONBOARDING selects item 0,
     * which is the first onboarding page on a first visit and otherwise the only page.
     */
    private fun showSpecificPaywall(paywallType: PaywallType) {
        when (paywallType) {
            PaywallType.PAYWALL_1 -> {
                binding.viewPager.setCurrentItem(0, false)
            }
            PaywallType.PAYWALL_2 -> {
                binding.viewPager.setCurrentItem(1, false)
            }
            PaywallType.PAYWALL_3 -> {
                binding.viewPager.setCurrentItem(2, false)
            }

            PaywallType.PAYWALL_ONBOARDING -> {
                binding.viewPager.setCurrentItem(0, false)
            }

            // DEFAULT selects index 1, PaywallFragment2 in the three-page list.
            PaywallType.DEFAULT -> {
                showDefaultPaywall()
            }

            else -> {
                // Covers any PaywallType constant not listed above.
                showDefaultPaywall()
            }
        }
    }

    private fun showDefaultPaywall() {
        // ViewPager2 clamps the index to the page count, so an empty or one-page pager stays where
        // it is.
        binding.viewPager.setCurrentItem(DEFAULT_PAYWALL_INDEX, false)
    }

    /**
     * Requires exactly PAYWALL_COUNT + 1 = 5 constants, with PAYWALL_1..3 and PAYWALL_ONBOARDING
     * at ordinals 0..3; otherwise it throws RuntimeException.
     */
    private fun checkPaywallTypeChanges() {
        if (PaywallType.values().size != PAYWALL_COUNT + 1) {
            throw RuntimeException("PaywallType count changes, change logic of this method")
        }
        if (PaywallType.PAYWALL_1.ordinal != 0) throw RuntimeException("PaywallType doesn't match ordinal, change logic everywhere PaywallType ordinal used before e.g PaywallType.ordinal, PaywallType.values() etc.")
        if (PaywallType.PAYWALL_2.ordinal != 1) throw RuntimeException("PaywallType doesn't match ordinal, change logic everywhere PaywallType ordinal used before e.g PaywallType.ordinal, PaywallType.values() etc.")
        if (PaywallType.PAYWALL_3.ordinal != 2) throw RuntimeException("PaywallType doesn't match ordinal, change logic everywhere PaywallType ordinal used before e.g PaywallType.ordinal, PaywallType.values() etc.")
        if (PaywallType.PAYWALL_ONBOARDING.ordinal != 3) throw RuntimeException("PaywallType doesn't match ordinal, change logic everywhere PaywallType ordinal used before e.g PaywallType.ordinal, PaywallType.values() etc.")
    }

    /**
     * The host activity must implement BrowserRouter, or attaching throws a ClassCastException
     * that names the context.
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
        private const val TAG = "ViewPagerPaywall"
        /**
         * Index 1 is the second page.
         */
        private const val DEFAULT_PAYWALL_INDEX = 1
        /**
         * Counts PAYWALL_1..3 and PAYWALL_ONBOARDING; PaywallType must have exactly one more
         * constant beyond these.
         */
        private const val PAYWALL_COUNT = 4
    }

}
