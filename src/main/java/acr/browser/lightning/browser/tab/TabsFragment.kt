/*
 * Shows the browser's open tabs as a list and passes tab selection, closing and adding to the
 * hosting activity, which must implement TabsRepositoryController. onAttach captures that
 * controller, and onViewCreated injects dependencies, builds the adapter, wires the buttons and
 * starts collecting the view model's uiState, which is fed from the controller's repository.
 * Closing all tabs may first go through an interstitial ad: waitInterstitialAd shows a progress
 * bar, loadInterstitial loads the ad with retries, and tryShowInterstitial shows it or runs the
 * close callback. The ad object and the retry counter are fields shared by all of these calls.
 */
package acr.browser.lightning.browser.tab

import acr.browser.lightning.R
import acr.browser.lightning.ads.AdsWrapper
import acr.browser.lightning.browser.di.Injector
import acr.browser.lightning.databinding.FragmentTabsBinding
import acr.browser.lightning.extensions.once
import acr.browser.lightning.extensions.snackbar
import acr.browser.lightning.utils.AnalyticUtils
import acr.browser.lightning.utils.AppConfigUtils
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.min
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TabsFragment : Fragment() {

    companion object {
        private const val TAG = "TabsFragment"
        /**
         * Counts retries after the first failure, so one load chain makes at most four load
         * attempts: the first one plus three retries.
         */
        private const val MAX_RETRY_ATTEMPT = 3
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Created lazily on first access, which happens in initObservers after injection has set
     * viewModelFactory; reading it any earlier would hit the uninitialized lateinit.
     */
    internal val viewModel: TabsViewModel by viewModels { viewModelFactory }

    private var _binding: FragmentTabsBinding? = null

    private var _tabsRepositoryController: TabsRepositoryController? = null

    internal var chromeTabRecyclerViewAdapter: ChromeTabRecyclerViewAdapter? = null
    /**
     * Valid only between onCreateView and onDestroyView. Any access outside that window throws.
     */
    internal val binding get() = _binding!!
    /**
     * Non-null from onAttach until onDestroy clears it; the view callbacks below rely on that
     * window.
     */
    internal val tabsRepositoryController get() = _tabsRepositoryController!!

    /**
     * Set as soon as a load starts, not when it finishes, so tryShowInterstitial may see an ad
     * whose isReady is still false.
     */
    internal var maxInterstitialAd: MaxInterstitialAd? = null
    /**
     * Counts consecutive failed loads. Only a successful load resets it, so once three retries are
     * spent, later failures in this fragment instance end without retrying.
     */
    internal var retryAttempt = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentTabsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Any other host fails here, at attach time, rather than later when a tab callback
            // first uses the controller.
            _tabsRepositoryController = context as TabsRepositoryController
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement TabsRepositoryModel")
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticUtils.sendEvent("Tabs screen: show")
        // Must run before initObservers, which reads viewModel and so needs viewModelFactory.
        Injector.getInjector(this).inject(this)
        // The three lambdas handle click, long click and close, in that order. Long click only
        // logs an event, while the other two pass the adapter position unchanged to the
        // controller.
        chromeTabRecyclerViewAdapter = ChromeTabRecyclerViewAdapter(
            { position ->
                AnalyticUtils.sendEvent(
                    "Tabs screen: click on tab",
                    false,
                    mutableMapOf(
                        "position" to position.toString(),
                    )
                )
                tabsRepositoryController.selectTab(position)
            },
            { position ->
                AnalyticUtils.sendEvent(
                    "Tabs screen: long click on tab",
                    false,
                    mutableMapOf(
                        "position" to position.toString(),
                    )
                )
            },
            { position ->
                AnalyticUtils.sendEvent(
                    "Tabs screen: close tab",
                    false,
                    mutableMapOf(
                        "position" to position.toString(),
                    )
                )
                tabsRepositoryController.removeTab(position)
            },
            tabsRepositoryController.homeViewBitmap
        )
        binding.rvTabs.adapter = chromeTabRecyclerViewAdapter

        binding.llTabAddNew.setOnClickListener {
            AnalyticUtils.sendEvent("Tabs screen: add new tab")
            // The adapter is not touched here; the list changes only when uiState emits after the
            // controller updates the repository.
            tabsRepositoryController.addTab()
        }

        binding.cvCloseAllTabs.setOnClickListener {
            AnalyticUtils.sendEvent("Tabs screen: close all tabs")
            handleCloseAllTabs()
        }

        initObservers()
    }

    private fun handleCloseAllTabs() {
        val context = context
        if (context != null) {
            // This remote flag picks the path. When it is false, tabs close at once; when it is
            // true, closing waits for the ad flow.
            val isEnabledAd =
                AppConfigUtils.getBoolean(context, "ads_inter_close_all_tabs")
            if (isEnabledAd) {
                // The callback may run later, from an ad listener or after the 16-second wait. It
                // removes the tabs on the IO dispatcher, then hides the progress bar and shows the
                // snackbar back on the main thread.
                lifecycleScope.launch {
                    waitInterstitialAd {
                        viewLifecycleOwner.lifecycleScope.launch {
                            withContext(Dispatchers.IO) {
                                tabsRepositoryController.removeAllTabs()
                            }
                            binding.pbLoading.isVisible = false
                            activity?.run {
                                snackbar(getString(R.string.tabs_are_closed))
                            }
                        }
                    }
                }
            } else {
                viewLifecycleOwner.lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        tabsRepositoryController.removeAllTabs()
                    }
                    // In this path the progress bar was never shown, so hiding it changes nothing;
                    // it is kept the same as the ad path.
                    binding.pbLoading.isVisible = false
                    activity?.run {
                        snackbar(getString(R.string.tabs_are_closed))
                    }
                }
            }
        }
    }

    private fun initObservers() {
        // The repository is handed over before collection starts, so the first uiState collected
        // already belongs to this controller.
        viewModel.setTabsRepository(tabsRepositoryController.repository)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is at least STARTED. Collection stops in the background
            // and restarts with the latest state when the screen starts again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { chromeTabRecyclerViewAdapter?.submitList(it.tabsList) }
            }
        }
    }

    internal fun loadInterstitial(
        placeName: String,
        loadCallback: Runnable
    ) {
        // A stored "adRemoved" flag of true skips loading and logging entirely, so the callback is
        // left to the delayed tryShowInterstitial.
        val isRemovedAd =
            requireContext().getSharedPreferences("adRemoved", MODE_PRIVATE)
                ?.getBoolean("adRemoved", false) ?: false
        if (isRemovedAd) return
        AnalyticUtils.sendEvent("Tabs screen: load interstitial")

        activity?.run {
            AdsWrapper.loadInterstitial(
                this,
                placeName,
                "YOUR_AD_UNIT_ID",
                object : AdsWrapper.InterstitialAdListener(
                    placeName,
                    "YOUR_AD_UNIT_ID"
                ) {
                    override fun onAdsStartInitialization() {
                        AnalyticUtils.sendEvent("Tabs screen: start initialization interstitial")
                        super.onAdsStartInitialization()
                        Log.d(TAG, "onAdsStartInitialization: ")
                    }

                    override fun onAdsStartLoading(ad: MaxInterstitialAd) {
                        AnalyticUtils.sendEvent("Tabs screen: start loading interstitial")
                        super.onAdsStartLoading(ad)
                        // Kept so tryShowInterstitial can check isReady and call showAd on this
                        // same instance.
                        maxInterstitialAd = ad
                    }

                    override fun onAdLoaded(ad: MaxAd?) {
                        AnalyticUtils.sendEvent("Tabs screen: interstitial loaded")
                        super.onAdLoaded(ad)
                        retryAttempt = 0
                        // Shows the ad right after loading when the fragment is resumed; otherwise
                        // the 16-second call in waitInterstitialAd tries again.
                        tryShowInterstitial(loadCallback)
                    }

                    override fun onAdDisplayed(ad: MaxAd?) {
                        AnalyticUtils.sendEvent("Tabs screen: interstitial displayed")
                        super.onAdDisplayed(ad)
                        // The callback runs as soon as the ad appears, not when it is dismissed,
                        // so the tabs close while the ad is on screen.
                        loadCallback.run()
                    }

                    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
                        AnalyticUtils.sendEvent("Tabs screen: interstitial display failed")
                        super.onAdDisplayFailed(ad, error)
                        loadCallback.run()
                    }

                    override fun onAdHidden(ad: MaxAd?) {
                        super.onAdHidden(ad)
                    }

                    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                        AnalyticUtils.sendEvent("Tabs screen: interstitial load failed", false, mutableMapOf(
                            "code" to error?.code.toString(),
                            "message" to error?.message.toString()
                        ))
                        super.onAdLoadFailed(adUnitId, error)
                        Log.d(TAG, "onAdLoadFailed: ${error?.message}")
                        Log.d(TAG, "retryAttempt: $retryAttempt")
                        // With retryAttempt at 3, a fourth failure ends the chain here without
                        // scheduling another load.
                        if (retryAttempt >= MAX_RETRY_ATTEMPT) {
                            AnalyticUtils.sendEvent("Tabs screen: interstitial load failed: max retry attempt")
                            return
                        }
                        // Retries are scheduled only while resumed; a failure while paused ends
                        // the chain without raising the counter.
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            retryAttempt++
                            AnalyticUtils.sendEvent("Tabs screen: interstitial load failed: retry attempt", false, mutableMapOf(
                                "retryAttempt" to retryAttempt.toString()
                            ))
                            // Exponential backoff, capped at 2^6 seconds
                            val delayMillis =
                                TimeUnit.SECONDS.toMillis(2.0.pow(min(6, retryAttempt)).toLong())

                            // For retryAttempt 1, 2 and 3, the delays are 2^1, 2^2 and 2^3
                            // seconds, which is 2000, 4000 and 8000 ms. The cap of 6 in min() is
                            // not reached under MAX_RETRY_ATTEMPT.
                            Handler().postDelayed({
                                // Skipped once the screen has been left.
                                if (isAdded) loadInterstitial(
                                    placeName,
                                    loadCallback
                                )
                            }, delayMillis)
                        }
                    }
                })
        }
    }

    internal fun tryShowInterstitial(loadCallback: Runnable) {
        // When not resumed, this returns without running the callback, leaving it to the ad
        // display listeners or to a later call.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }
        // There are three outcomes. A ready ad is shown, and its display listeners run the
        // callback. An ad that is still loading, or no ad at all, runs the callback at once.
        maxInterstitialAd
            ?.also {
                if (it.isReady) it.showAd()
                else loadCallback.run()
            }
            ?: loadCallback.run()
    }

    /**
     * Shows the progress bar, which stays visible until the close-all callback hides it. After 16
     * seconds tryShowInterstitial runs whether or not loading finished. This is also the only path
     * to the callback when loading was skipped or gave up. The callback runs once, whichever path
     * comes first.
     */
    private fun waitInterstitialAd(loadCallback: Runnable) {
        // The same wrapped callback goes to both the ad listeners and the delayed call below, so
        // every path goes through one instance.
        val callbackOnce = loadCallback.once()
        // launchWhenStarted holds the block while the fragment is below STARTED, so the delayed
        // tryShowInterstitial waits until the fragment is started again.
        lifecycleScope.launchWhenStarted {
            binding.pbLoading.isVisible = true
            loadInterstitial(
                "tabs_page_close_all_tabs",
                callbackOnce
            )
            // Give the ad time to load before showing it or falling back to the callback
            delay(16000)
            tryShowInterstitial(callbackOnce)
        }
    }

    override fun onDestroyView() {
        // Releases the references tied to the view, since the fragment object can outlive its
        // view, for example on the back stack.
        chromeTabRecyclerViewAdapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        chromeTabRecyclerViewAdapter = null
        _binding = null
        // The activity reference is dropped last, after the view references;
        // tabsRepositoryController throws from here on.
        _tabsRepositoryController = null
        super.onDestroy()
    }
}
