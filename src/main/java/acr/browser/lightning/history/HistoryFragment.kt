/*
 * Shows a list of recently visited pages with native ads mixed in, and lets the user open an
 * entry, remove one, or clear them all. Dependencies are injected in onViewCreated before the
 * adapters are built, and the list loads once the view is resumed. Repository reads and deletes
 * run on the IO dispatcher, and the results are applied to the views afterwards. A removal or
 * clear can be held back behind an interstitial ad: the action is wrapped to run once, and it
 * fires when the ad is displayed, when the ad fails to display, or when the 16-second fallback
 * finds no ready ad. The retry counter and the last interstitial handle are fields shared by every
 * ad request this fragment makes.
 */
package acr.browser.lightning.history

import acr.browser.lightning.R
import acr.browser.lightning.ads.AdsWrapper
import acr.browser.lightning.browser.BrowserRouter
import acr.browser.lightning.browser.di.Injector
import acr.browser.lightning.database.HistoryEntry
import acr.browser.lightning.database.history.HistoryRepository
import acr.browser.lightning.databinding.FragmentHistoryBinding
import acr.browser.lightning.extensions.once
import acr.browser.lightning.favicon.FaviconModel
import acr.browser.lightning.utils.AnalyticUtils
import acr.browser.lightning.utils.AppConfigUtils
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacerSettings
import com.applovin.mediation.nativeAds.adPlacer.MaxRecyclerAdapter
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HistoryFragment: Fragment() {

    companion object {
        fun newInstance(): HistoryFragment = HistoryFragment()

        /**
         * Ceiling compared against retryAttempt in onAdLoadFailed; once the counter reaches it, no
         * more retries are scheduled.
         */
        private const val MAX_RETRY_ATTEMPT = 3

        private const val TAG = "HistoryFragment"
    }

    /**
     * Assigned in onCreateView, so any method that touches views must run after it.
     */
    private lateinit var binding: FragmentHistoryBinding
    /**
     * Set to the host activity in onAttach and cleared in onDetach; every use goes through ?., so
     * a click after detach does nothing.
     */
    private var browserRouter: BrowserRouter? = null

    /**
     * Filled by the Injector call in onViewCreated, which must come before initViews because
     * HistoryAdapter is built with this model.
     */
    @Inject
    lateinit var faviconModel: FaviconModel

    /**
     * Also filled in onViewCreated; updateHistory and the delete helpers depend on it.
     */
    @Inject
    lateinit var historyRepository: HistoryRepository

    /**
     * Holds the history rows; it is never set on the RecyclerView directly but is wrapped by
     * todayAdAdapter.
     */
    private var historyTodayAdapter: HistoryAdapter? = null
    /**
     * Wraps historyTodayAdapter and inserts native ads, so RecyclerView positions count ads as
     * well as history rows.
     */
    private var todayAdAdapter: MaxRecyclerAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent; the fragment manager attaches the returned root itself.
        binding = FragmentHistoryBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement BrowserRouter fails here, with a message naming the
        // context, rather than later at the first navigation call.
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticUtils.sendEvent("History screen: show")

        // Must run before initViews and updateHistory, which read the injected fields.
        Injector.getInjector(this).inject(this)

        // Needs binding, which onCreateView has already set.
        checkPremium()

        initViews()
        // Uses the view's lifecycle, so the load waits until the view is resumed and is cancelled
        // if the view is destroyed first; the block runs once per view, not on every resume.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            updateHistory()
        }
    }

    private fun initViews() {
        // Shares the view lifecycle scope, so its work ends with the view.
        historyTodayAdapter = HistoryAdapter(faviconModel, viewLifecycleOwner.lifecycleScope).apply {
            setListener(object: HistoryAdapter.HistoryListener {
                override fun onItemClick(historyItem: HistoryItem) {
                    val paramMap = LinkedHashMap<String, Any>()
                    paramMap["url"] = historyItem.url
                    AnalyticUtils.sendEvent("History screen: open item", false, paramMap)
                    browserRouter?.openHistoryItem(historyItem)
                }

                override fun onRemoveClick(historyItem: HistoryItem) {
                    val paramMap = LinkedHashMap<String, Any>()
                    paramMap["url"] = historyItem.url
                    AnalyticUtils.sendEvent("History screen: remove item", false, paramMap)

                    // With no context the tap is ignored and nothing is deleted.
                    context?.let { ctx ->
                        if (AppConfigUtils.getBoolean(ctx, "ads_inter_clear_history_item")) {
                            viewLifecycleOwner.lifecycleScope.launch {
                                // The deletion is wrapped in a new launch because the ad callbacks
                                // invoke a plain Runnable, which cannot call suspend functions.
                                waitInterstitialAd("history_page_remove_item") {
                                    viewLifecycleOwner.lifecycleScope.launch {
                                        deleteHistoryEntry(historyItem.url)
                                        // Hides the progress bar that waitInterstitialAd showed.
                                        binding.pbLoading.isVisible = false
                                        historyTodayAdapter?.run {
                                            // Checked before removal: a count of 1 means the list
                                            // is about to become empty, so the empty-state view
                                            // replaces the clear button.
                                            if (itemCount == 1) {
                                                binding.cvClearHistory.isVisible = false
                                                binding.errorData.root.isVisible = true
                                            }
                                            removeItem(historyItem)
                                        }
                                    }
                                }
                            }
                        } else {
                            // Without the interstitial flag the entry is deleted at once; the rows
                            // update in place rather than through a reload.
                            viewLifecycleOwner.lifecycleScope.launch {
                                deleteHistoryEntry(historyItem.url)
                                binding.pbLoading.isVisible = false
                                historyTodayAdapter?.run {
                                    if (itemCount == 1) {
                                        binding.cvClearHistory.isVisible = false
                                        binding.errorData.root.isVisible = true
                                    }
                                    removeItem(historyItem)
                                }
                            }
                        }
                    }

                }
            })
        }

        // Ad placement needs the activity; if it is null, todayAdAdapter stays null.
        activity?.let {
            // The first ad is placed at position 2, and later ads follow at the repeating interval
            // of 8.
            val adPlacerSettings = MaxAdPlacerSettings("YOUR_NATIVE_AD_UNIT_ID").apply {
                addFixedPosition(2)
                setRepeatingInterval(8)
            }

            todayAdAdapter = MaxRecyclerAdapter(adPlacerSettings, historyTodayAdapter, it).apply {
                setListener(object : AdsWrapper.NativePlacerListener(it, "history_page_recycler", "YOUR_NATIVE_AD_UNIT_ID") {
                    override fun onAdLoaded(position: Int) {
                        AnalyticUtils.sendEvent("History screen: show native ad")
                    }

                    override fun onAdRemoved(position: Int) {
                        AnalyticUtils.sendEvent("History screen: remove native ad")
                    }

                    override fun onAdClicked(ad: MaxAd) {
                        AnalyticUtils.sendEvent("History screen: click native ad")
                    }

                    override fun onAdRevenuePaid(ad: MaxAd) {
                        AnalyticUtils.sendEvent("History screen: revenue native ad")
                    }
                })
            }
            // The wrapper is always installed, but ads are requested only when this remote flag is
            // on.
            if (AppConfigUtils.getBoolean(it, "ads_native_history")) {
                todayAdAdapter?.loadAds()
            }
        }

        binding.rvTodayHistory.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            // Null only when the activity was missing, in which case the list has no adapter.
            adapter = todayAdAdapter
        }

        binding.premiumLottieAnimation.setOnClickListener {
            AnalyticUtils.sendEvent("History screen: paywall button click")
            browserRouter?.navigateToPaywall()
        }

        binding.ivBackButton.setOnClickListener {
            AnalyticUtils.sendEvent("History screen: back button click")
            browserRouter?.navigateBack()
        }

        binding.cvClearHistory.setOnClickListener {
            AnalyticUtils.sendEvent("History screen: clear history button click")
            handleClearAllHistory()
        }
    }

    /**
     * A missing context or a missing key counts as not premium. isInvisible keeps the animation's
     * space in the layout. The same flag makes loadInterstitial skip ads.
     */
    private fun checkPremium() {
        val sharedPreferences = context?.getSharedPreferences("adRemoved", Context.MODE_PRIVATE)
        val isPremium = sharedPreferences?.getBoolean("adRemoved", false)
        if (isPremium == true) {
            binding.premiumLottieAnimation.isInvisible = true
        }
    }

    /**
     * Follows the same ad gating as single removal, but reloads the whole list afterwards instead
     * of removing a row.
     */
    private fun handleClearAllHistory() {
        context?.run {
            if (AppConfigUtils.getBoolean(this, "ads_inter_clear_history_all")) {
                viewLifecycleOwner.lifecycleScope.launch {
                    waitInterstitialAd("history_page_clear_all") {
                        viewLifecycleOwner.lifecycleScope.launch {
                            // deleteHistory moves the blocking delete to IO.
                            deleteHistory()
                            // updateHistory turns the bar back on immediately while it reloads.
                            binding.pbLoading.isVisible = false
                            updateHistory()
                        }
                    }
                }
            } else {
                viewLifecycleOwner.lifecycleScope.launch {
                    deleteHistory()
                    binding.pbLoading.isVisible = false
                    updateHistory()
                }
            }
        }
    }

    /**
     * Always resets the list from the repository. The section titles are hidden and never shown
     * again here. Each entry's relative time is computed once at load time and is not refreshed
     * while the screen stays open.
     */
    private suspend fun updateHistory() {
        Log.d(TAG, "updateHistory: ")
        binding.pbLoading.isVisible = true

        binding.tvTodayTitle.isVisible = false
        binding.tvEarlierTitle.isVisible = false

        // Keeps the progress bar up for at least 250 ms before the query starts.
        delay(250)

        // The source is getTopHistory, not getTodayHistory, despite the variable name.
        val todayHistory = getTopHistory().map {
            HistoryItem(
                title = it.title,
                url = it.url,
                date = convertDateToTimeAgo(it.lastTimeVisited)
            )
        }.also {
            Log.d(TAG, "updateHistory: todayHistory = ${it.size}")
        }

        binding.pbLoading.isVisible = false

        if (todayHistory.isEmpty()) {
            binding.errorData.root.isVisible = true
            binding.cvClearHistory.isVisible = false
        } else {
            binding.cvClearHistory.isVisible = true
            binding.errorData.root.isVisible = false
        }

        // An empty list is still passed to the adapter, so old rows are cleared.
        historyTodayAdapter?.setHistoryList(todayHistory)
    }

    /**
     * Each unit is truncated by integer division. Example: a visit 90 minutes ago gives diff 5400,
     * minutes 90, hours 1 and days 0, so the result is "1" plus the hours_ago string. A timestamp
     * in the future gives a negative diff and falls through to the seconds branch.
     */
    private fun convertDateToTimeAgo(date: Long): String {
        val current = System.currentTimeMillis()

        val diff = (current - date) / 1000

        val minutes: Long = diff / 60

        val hours: Long = minutes / 60

        val days: Long = hours / 24


        return if (days > 0) {
            "$days ${getString(R.string.days_ago)}"
        } else if (hours > 0) {
            "$hours ${getString(R.string.hours_ago)}"
        } else if (minutes > 0) {
            "$minutes ${getString(R.string.minutes_ago)}"
        } else {
            "$diff ${getString(R.string.seconds_ago)}"
        }
    }

    /**
     * Runs the blocking repository call on the IO dispatcher and resumes the caller with the
     * result.
     */
    private suspend fun getTopHistory(): List<HistoryEntry> {
        return withContext(Dispatchers.IO) {
            Log.d(TAG, "getTodayHistory: ")

            historyRepository.lastHundredVisitedHistoryEntriesSync().also {
                Log.d(TAG, "getTodayHistory: ")
            }
        }
    }

    private suspend fun getTodayHistory(): List<HistoryEntry> {
        return withContext(Dispatchers.IO) {
            Log.d(TAG, "getTodayHistory: ")

            historyRepository.getTodayHistoryEntriesSync().also {
                Log.d(TAG, "getTodayHistory: ")
            }
        }
    }

    private suspend fun getEarlierHistory(): List<HistoryEntry> {
        return withContext(Dispatchers.IO) {
            Log.d(TAG, "getEarlierHistory: ")

            historyRepository.getVisitedHistoryEarlierTodaySync(100).also {
                Log.d(TAG, "getEarlierHistory: ")
            }
        }
    }

    /**
     * Deletes by URL on the IO dispatcher; the caller updates the adapter afterwards.
     */
    private suspend fun deleteHistoryEntry(url: String) {
        return withContext(Dispatchers.IO) {
            historyRepository.deleteHistoryEntrySync(url)
        }
    }

    /**
     * Clears all history on the IO dispatcher; callers reload the list afterwards to show the
     * empty state.
     */
    private suspend fun deleteHistory() {
        return withContext(Dispatchers.IO) {
            historyRepository.deleteHistorySync()
        }
    }

    /**
     * Shared by every placement and reset only on a successful load, so failures on one placement
     * count against the next.
     */
    private var retryAttempt = 0
    /**
     * Set when AdsWrapper reports that loading has started, and kept afterwards;
     * tryShowInterstitial reads it to check readiness.
     */
    private var maxInterstitialAd: MaxInterstitialAd? = null

    /**
     * For premium users it returns without loading or running the action; the action then runs
     * only through the fallback in waitInterstitialAd. The same applies when the activity is null.
     */
    private fun loadInterstitial(placeName: String, runnable: Runnable) {
        val sharedPreferences = requireContext().getSharedPreferences("adRemoved", Context.MODE_PRIVATE)
        val isPremium = sharedPreferences?.getBoolean("adRemoved", false)
        if (isPremium == true) {
            return
        }

        activity?.let {
            AdsWrapper.loadInterstitial(it, placeName, "YOUR_INTERSTITIAL_AD_UNIT_ID",
                object : AdsWrapper.InterstitialAdListener(placeName, "YOUR_INTERSTITIAL_AD_UNIT_ID") {
                    override fun onAdsStartInitialization() {
                        AnalyticUtils.sendEvent("History screen: start init interstitial ad")
                        super.onAdsStartInitialization()
                    }

                    override fun onAdsStartLoading(maxInterstitialAd: MaxInterstitialAd) {
                        AnalyticUtils.sendEvent("History screen: start load interstitial ad")

                        super.onAdsStartLoading(maxInterstitialAd)
                        // Stores the handle so that tryShowInterstitial, including the fallback
                        // call, can check isReady.
                        this@HistoryFragment.maxInterstitialAd = maxInterstitialAd
                    }

                    override fun onAdLoaded(maxAd: MaxAd?) {
                        AnalyticUtils.sendEvent("History screen: interstitial ad loaded")
                        super.onAdLoaded(maxAd)
                        retryAttempt = 0

                        // The ad is shown as soon as it loads, but only if the fragment is resumed
                        // at that moment.
                        tryShowInterstitial(runnable)
                    }

                    override fun onAdDisplayed(maxAd: MaxAd?) {
                        AnalyticUtils.sendEvent("History screen: interstitial ad displayed")

                        super.onAdDisplayed(maxAd)
                        // The action runs when the ad appears, behind it, rather than after the ad
                        // is closed.
                        runnable.run()
                    }

                    override fun onAdDisplayFailed(maxAd: MaxAd?, maxError: MaxError?) {
                        AnalyticUtils.sendEvent("History screen: interstitial ad display failed")

                        super.onAdDisplayFailed(maxAd, maxError)
                        // A display failure still completes the user's action.
                        runnable.run()
                    }

                    override fun onAdHidden(maxAd: MaxAd?) {
                        // Nothing to do here, because the action already ran on display.
                        super.onAdHidden(maxAd)
                    }

                    override fun onAdLoadFailed(adUnitId: String?, maxError: MaxError?) {
                        AnalyticUtils.sendEvent("History screen: interstitial ad load failed")

                        super.onAdLoadFailed(adUnitId, maxError)
                        Log.d(TAG, "onAdLoadFailed: ${maxError?.message}")
                        Log.d(TAG, "retryAttempt: $retryAttempt")
                        if (retryAttempt >= MAX_RETRY_ATTEMPT) {
                            AnalyticUtils.sendEvent("History screen: interstitial ad load failed. Max retry attempt")
                            return
                        }

                        // When the fragment is not resumed, no retry is scheduled and the counter
                        // is left unchanged.
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            // Pre-increment, so the first retry reports attempt 1 and backs off 2
                            // seconds.
                            val attemptToSendEvent = ++retryAttempt
                            val paramMap = mutableMapOf<String, Any>("retryAttempt" to attemptToSendEvent)
                            AnalyticUtils.sendEvent("History screen: interstitial ad load failed. Retry attempt", false, paramMap)
                            // Exponential backoff, capped at 2^6 seconds
                            val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(
                                6.coerceAtMost(
                                    retryAttempt
                                ).toDouble()).toLong())

                            // Retries run only while the fragment is resumed, and are skipped once
                            // the screen has been left. Since retryAttempt is incremented first,
                            // attempts 1 to 3 wait 2, 4 and 8 seconds, and the fourth failure
                            // stops at the MAX_RETRY_ATTEMPT check.
                            Handler().postDelayed({ if (isAdded) loadInterstitial(placeName, runnable) }, delayMillis)
                        }
                    }
                })
        }
    }

    /**
     * When the fragment is not resumed, neither the ad nor the action runs here. A ready ad is
     * shown, and the action then comes from onAdDisplayed or onAdDisplayFailed; with no ad or an
     * unready one, the action runs at once.
     */
    private fun tryShowInterstitial(runnable: Runnable) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            maxInterstitialAd?.run {
                if (isReady) {
                    showAd()
                } else {
                    runnable.run()
                }
            } ?: runnable.run()
        }
    }

    /**
     * Shows the progress bar, starts the load, then acts as a fallback after 16 seconds. Example:
     * if every load fails, then at 16 s the handle is null or not ready, so the action runs then;
     * an ad that loaded while the screen was paused can be shown at that point.
     */
    private fun waitInterstitialAd(placeName: String, runnable: Runnable) {
        // The action runs once, whichever path comes first.
        val runnableOnce = runnable.once()
        // Uses the fragment's lifecycle, not the view's, and pauses while the fragment is below
        // STARTED.
        lifecycleScope.launchWhenStarted {
            // The wrapped action hides this bar again when it runs.
            binding.pbLoading.isVisible = true

            loadInterstitial(placeName, runnableOnce)

            // Give the interstitial time to load before falling back
            delay(16000)
            // The fallback only acts if the fragment is resumed by then. If an ad has already
            // been shown, the action has run and is not run again.
            tryShowInterstitial(runnableOnce)
        }
    }
}
