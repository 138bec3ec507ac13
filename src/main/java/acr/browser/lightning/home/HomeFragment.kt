/*
 * Runs the browser's home screen. It shows a search entry, pinned sites, proxy/adblock/history
 * switches, a premium-offer countdown, a native ad, and proxy and exit dialogs. onAttach requires
 * the host activity to implement BrowserRouter and HomeViewBitmapListener; navigation goes through
 * that router. onViewCreated injects dependencies before any init step that reads them. Premium
 * state is the boolean "adRemoved" in the "adRemoved" shared preferences, and the ad paths check
 * it first. Proxy, adblock and history state live in UserPreferences. The proxy result is cached
 * in bestProxy, and the ad objects are held in fields that the listeners read.
 */
package acr.browser.lightning.home

import acr.browser.lightning.R
import acr.browser.lightning.adblock.AdBlockManager
import acr.browser.lightning.ads.AdsWrapper
import acr.browser.lightning.browser.BrowserRouter
import acr.browser.lightning.browser.di.Injector
import acr.browser.lightning.browser.proxy.ProxyChoice
import acr.browser.lightning.browser.proxy.ProxyFetcher
import acr.browser.lightning.browser.proxy.ProxyModel
import acr.browser.lightning.databinding.FragmentHomeBinding
import acr.browser.lightning.extensions.isInternetConnected
import acr.browser.lightning.extensions.snackbar
import acr.browser.lightning.paywall.PaywallType
import acr.browser.lightning.preference.UserPreferences
import acr.browser.lightning.search.fragment.HomeSearchViewModel
import acr.browser.lightning.utils.AnalyticUtils
import acr.browser.lightning.utils.AppConfigUtils
import acr.browser.lightning.utils.ProxyUtils

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.material.snackbar.Snackbar

import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeFragment : Fragment() {

    /**
     * Assigned in onCreateView; every view access below needs it, so calling a view method before
     * onCreateView throws on the uninitialized lateinit.
     */
    internal lateinit var binding: FragmentHomeBinding

    /**
     * Read only by tryShowInterstitial, which shows it when it is non-null and ready; otherwise
     * the callbacks run without an ad.
     */
    internal var maxInterstitialAd: MaxInterstitialAd? = null
    /**
     * Holds the object returned by AdsWrapper.loadRewarded in loadRewarded. The proxy dialog's
     * continue button shows it directly once it is ready.
     */
    private var rewardedAd: MaxRewardedAd? = null
    internal var retryAttempt = 0
    /**
     * Set in the AdLoader callback of initNative and destroyed in onDestroyView.
     */
    private var nativeAd: NativeAd? = null

    /**
     * Created lazily through viewModelFactory, so it must not be touched before the injection in
     * onViewCreated has filled that lateinit field.
     */
    internal val searchViewModel: HomeSearchViewModel by viewModels { viewModelFactory }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    internal lateinit var inputMethodManager: InputMethodManager

    @Inject
    lateinit var adBlockManager: AdBlockManager

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var proxyFetcher: ProxyFetcher

    @Inject
    lateinit var proxyUtils: ProxyUtils

    /**
     * Kept across view recreation: initPinnedSites builds it only while null and attaches the same
     * instance to each new RecyclerView.
     */
    private var pinnedSitesAdapter: PinnedSitesAdapter? = null
    /**
     * Set in onAttach and cleared in onDetach. Every call uses ?. so navigation is silently
     * skipped while the fragment is detached.
     */
    private var browserRouter: BrowserRouter? = null
    private var homeViewBitmapListener: HomeViewBitmapListener? = null

    /**
     * Started by startTimer and cancelled in onDestroyView, so its ticks never touch a destroyed
     * view.
     */
    private var timer: CountDownTimer? = null

    /**
     * Latest result of proxyFetcher.getMostFreeProxy from getBestProxy, setBestProxy or
     * fetchProxy; null means the fetch found no proxy.
     */
    private var bestProxy: ProxyModel? = null

    companion object {
        internal const val MAX_RETRY_ATTEMPT = 3
        private const val TAG = "HomeFragment"
    }

    /**
     * Inflates the layout from the fragment's context rather than the supplied inflater, without
     * attaching it to the container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        binding = FragmentHomeBinding.inflate(LayoutInflater.from(context))

        // Registers a layout listener and a delayed rotation on the timer text; later calls
        // register further ones.
        rotateTimerText()

        return binding.root
    }

    /**
     * The order matters here. Injection must come first because checkPremium and
     * initPrivacySettings read userPreferences. checkPremium runs before initPrivacySettings, so a
     * premium user's forced adblock preference is already stored when the adblock switch is
     * checked from it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticUtils.sendEvent("Home screen: show")

        Injector.getInjector(this).inject(this)

        checkPremium()
        initPrivacySettings()
        initSearch()
        initPinnedSites()
        initNative()
        initObservers()
        initPremiumOfferTimer()
        rotateTimerText()
        setListeners()
    }

    private fun initPremiumOfferTimer() {

        // The stored value is the offer's end time in epoch milliseconds; the default of -1 marks
        // that no offer was started.
        val offerTimer = requireContext().getSharedPreferences(
            "OFFER_PREF_TIMER_TAG",
          Context.MODE_PRIVATE,
        ).getLong("OFFER_PREF_TIMER_TAG", -1)

        if (offerTimer == -1L) {
            binding.premiumTimer.visibility = View.GONE
            return
        }

        rotateTimerText()

        // Begins the per-second refresh that writes the remaining time into the timer text.
        startTimer(offerTimer)

        AnalyticUtils.sendEvent("Home screen: premium timer show")

        binding.premiumTimer.setOnClickListener {
            AnalyticUtils.sendEvent("Home screen: premium timer click")
            browserRouter?.navigateToPaywall(PaywallType.PAYWALL_3)
        }
    }

    /**
     * millisInFuture is the current epoch time in milliseconds, so the countdown spans decades.
     * onFinish is in practice never reached, and ticking stops only through cancel.
     */
    private fun startTimer(timerFinishTime: Long) {

        // Only used as a one-second ticker; the remaining time is computed in setTimer.
        timer = object : CountDownTimer(Date().time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                setTimer(Date(timerFinishTime))
            }

            override fun onFinish() { }
        }
        timer?.start()
    }

    private fun setTimer(finishOfferDate: Date) {

        val now = Date()

        // When the end time has passed, the branch below hides the label, while the ticker keeps
        // firing.
        if (!now.after(finishOfferDate)) {

            // Worked example: diff = 3,723,000 ms gives hours 1, minutes 2, seconds 3, shown as
            // "01:02:03". The % 24 drops whole days, so 25 hours left (90,000,000 ms) shows as
            // "01:00:00".
            val diff = finishOfferDate.time - now.time

            val hours: Long = diff / (60 * 60 * 1000) % 24
            val minutes: Long = diff / (60 * 1000) % 60
            val seconds: Long = diff / 1000 % 60

            val time = getCount(hours) + ":" + getCount(minutes) + ":" + getCount(seconds)

            binding.premiumTimer.text = getString(R.string.premium_s, time)
        } else {
            binding.premiumTimer.visibility = View.GONE
        }
    }

    /**
     * Pads to two digits: 7 becomes "07", 12 stays "12". Inputs here are non-negative because
     * setTimer only calls it when the end time has not passed.
     */
    private fun getCount(count: Long): String {
        return if (count.toString().length == 1) "0$count" else "$count"
    }

    /**
     * A null context counts as not premium. Premium hides the paywall entry points and forces the
     * adblock preference on. In onResume only the adblock label is refreshed, not the switch
     * itself.
     */
    private fun checkPremium() {
        val adRemovedSharedPreferences =
            context?.getSharedPreferences("adRemoved", Context.MODE_PRIVATE)
        val premium = adRemovedSharedPreferences?.getBoolean("adRemoved", false) == true
        if (premium) {
            binding.premiumLottieAnimation.visibility = View.INVISIBLE
            binding.dialogProxy.tryPremium.visibility = View.GONE
            binding.premiumTimer.visibility = View.GONE
            userPreferences.adBlockEnabled = true
            binding.tvAdblockState.text = getString(R.string.switch_state_enabled)
        }
    }

    /**
     * Bound to the fragment's lifecycle rather than the view's. Collection restarts each time the
     * fragment reaches STARTED and is cancelled when it falls below.
     */
    private fun initObservers() {
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectRandomTrendQuery()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        Log.d(TAG, "onResume")

        // Re-reads the proxy preference, which may have been changed on the proxy screen while
        // this fragment was paused.
        updateProxySwitch()
        // Closes a proxy dialog left open; through updateProxySwitch this also resets the switch
        // to the stored preference.
        hideProxyDialog()
        checkPremium()

        // The 300 ms delay lets layout settle before the timer is rotated again and a 40% snapshot
        // of the screen is handed to the host listener.
        Handler().postDelayed({
            rotateTimerText()
            getBitmapFromView(binding.root)?.let { homeViewBitmapListener?.homeViewBitmapUpdated(it) }
        }, 300)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        timer?.cancel()
        // The view's native ad is released with it.
        nativeAd?.destroy()
    }

    /**
     * Uses the view's drawing cache. A 1080×1920 view yields a 432×768 bitmap. If the cache is
     * unavailable, for example on a zero-size view, the resulting exception is caught and null is
     * returned. The cache is disabled and destroyed in both cases.
     */
    fun getBitmapFromView(view: View): Bitmap? {

        view.isDrawingCacheEnabled = true
        view.buildDrawingCache(true)

        val bitmap: Bitmap? = try {
            Bitmap.createScaledBitmap(
                view.drawingCache,
                (view.drawingCache.width * 0.4F).toInt(),
                (view.drawingCache.height * 0.4F).toInt(),
                false,
            )
        } catch (e: Exception) {
            Log.d(TAG, "getBitmapFromView: ", e)
            null
        }
        view.isDrawingCacheEnabled = false
        view.destroyDrawingCache()
        return bitmap
    }

    private fun scaleSize(bitmap: Bitmap, scale: Float): Bitmap {
        return Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * scale).toInt(),
            (bitmap.height * scale).toInt(),
            false,
        )
    }

    /**
     * DoOnLayoutListener receives the text view and this fragment. The posted call applies the
     * rotation 50 ms later, whether or not a layout pass has happened.
     */
    private fun rotateTimerText() {

        val textView = binding.premiumTimer

        textView.viewTreeObserver.addOnGlobalLayoutListener(DoOnLayoutListener(textView, this))

        Handler().postDelayed(
            {
                applyTextViewParams()
            },
            50,
        )
    }

    /**
     * Turns the countdown label vertical. The shift centres it by text height: with width 300 px
     * and textSize 40 px, translationX = 150 − 20 = 130 px. 8 dp becomes 16 px at density 2.0.
     * Padding goes on left, right and bottom, none on top. Exceptions are logged instead of
     * thrown, for example when resources are read while the fragment is detached.
     */
    internal fun applyTextViewParams() {
        try {
            val padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                resources.displayMetrics,
            )

            binding.premiumTimer.rotation = 270f

            val textSize = binding.premiumTimer.textSize

            binding.premiumTimer.translationX = binding.premiumTimer.width / 2f - textSize / 2

            binding.premiumTimer.setPadding(padding.toInt(), 0, padding.toInt(), padding.toInt())

            binding.premiumTimer.gravity = Gravity.CENTER
        } catch (e: Exception) {
            Log.e(TAG, e.message.toString())
        }
    }

    private fun setListeners() {

        binding.premiumLottieAnimation.setOnClickListener {
            browserRouter?.navigateToPaywall()
        }

        // A click listener fires only on user taps. Programmatic isChecked changes in
        // updateProxySwitch reach only the checked-change listener from initPrivacySettings, so
        // they never open the dialog.
        binding.switchProxy.setOnClickListener {

            val params = mutableMapOf<String, Any>("isChecked" to binding.switchProxy.isChecked)
            AnalyticUtils
                .sendEvent("Home screen: proxy switch click", false, params)

            // Turning the switch on opens the dialog; showProxyDialog may flip it back off when
            // offline. Turning it off clears the proxy and pushes the change to the activity at
            // once.
            if (binding.switchProxy.isChecked) {
                showProxyDialog()
            } else {
                proxyUtils.resetProxySettings()
                activity?.let { proxyUtils.updateProxySettings(it) }
            }
        }

        binding.proxyServer.setOnClickListener {
            AnalyticUtils.sendEvent("Home screen: proxy server click")
            browserRouter?.navigateToProxy()
        }

        binding.dialogProxy.fadeBackground.setOnClickListener {
            AnalyticUtils.sendEvent("Home screen: proxy dialog fade background click")
            hideProxyDialog()
        }

        binding.dialogProxy.tvContinueButton.setOnClickListener {
            AnalyticUtils.sendEvent("Home screen: proxy dialog continue button click")
            context?.let { ctx ->
                if (AppConfigUtils.getBoolean(ctx, "ads_rewarded_proxy")) {
                    if (rewardedAd != null &&
                        lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) &&
                        binding.dialogProxy.root.isVisible
                    ) {
                        if (rewardedAd?.isReady == true) {
                            rewardedAd?.showAd()
                            // The proxy is then applied from onUserRewarded in loadRewarded's
                            // listener, not here.
                            return@setOnClickListener
                        }
                    }

                    waitRewardedAd()
                } else {
                    setBestProxy()
                }
            }
        }

        binding.dialogProxy.ivCloseButton.setOnClickListener {
            AnalyticUtils.sendEvent("Home screen: proxy dialog close button click")
            hideProxyDialog()
        }

        binding.dialogProxy.tryPremium.setOnClickListener {
            AnalyticUtils.sendEvent("Home screen: proxy dialog paywall button click")
            browserRouter?.navigateToPaywall()
        }

        binding.premiumLottieAnimation.setOnClickListener {
            AnalyticUtils.sendEvent("Home screen: paywall button click")
            browserRouter?.navigateToPaywall()
        }

        binding.dialogProxy.ivCountry.setOnClickListener {
            AnalyticUtils.sendEvent("Home screen: proxy dialog icon country click")
            browserRouter?.navigateToProxy()
        }
    }

    /**
     * Listeners are set again on every show, each replacing the previous one on the same view.
     */
    fun showExitDialog() {
        AnalyticUtils.sendEvent("Home screen: exit dialog show")

        binding.dialogExit.root.visibility = View.VISIBLE

        binding.dialogExit.fadeBackground.setOnClickListener {
            AnalyticUtils.sendEvent("Home screen: exit dialog fade background click")
            hideExitDialog()
        }

        binding.dialogExit.ivCloseButton.setOnClickListener {
            AnalyticUtils.sendEvent("Home screen: exit dialog close button click")
            hideExitDialog()
        }

        binding.dialogExit.closeBrowserButton.setOnClickListener {
            AnalyticUtils.sendEvent("Home screen: exit dialog close browser button click")
            hideExitDialog()
            // Hides the dialog first, then asks the host to minimize rather than finish the
            // browser.
            browserRouter?.minimizeBrowser()
        }

        binding.dialogExit.buttonCancel.setOnClickListener {
            AnalyticUtils.sendEvent("Home screen: exit dialog cancel button click")
            hideExitDialog()

        }
    }

    fun hideExitDialog() {
        AnalyticUtils.sendEvent("Home screen: exit dialog hide")
        binding.dialogExit.root.visibility = View.GONE
    }

    private fun showProxyDialog() {

        // A null context gives null, and null != false is true, so a detached fragment is treated
        // as online.
        val available = context?.isInternetConnected() != false

        if (!available) {
            Snackbar.make(
                binding.root,
                getString(R.string.check_the_connection),
                Snackbar.LENGTH_SHORT,
            ).show()
            // Unchecking here fires the checked-change listener, which sets the label back to
            // disabled.
            binding.switchProxy.isChecked = false
            return
        }

        AnalyticUtils.sendEvent("Home screen: proxy dialog show")
        // The fetch runs asynchronously, so the dialog becomes visible immediately in its
        // searching state.
        getBestProxy()

        binding.dialogProxy.root.visibility = View.VISIBLE
    }

    private fun getBestProxy() {

        // launchWhenStarted suspends the block while the fragment is below STARTED and resumes it
        // afterwards.
        lifecycleScope.launchWhenStarted {
            showProgress()
            // Hidden while searching so a proxy cannot be applied before a result exists. It stays
            // hidden when the fetch returns null.
            binding.dialogProxy.tvContinueButton.visibility = View.GONE
            binding.dialogProxy.tvTitle.text = getString(R.string.search_best_server)
            bestProxy = proxyFetcher.getMostFreeProxy()

            if (bestProxy == null) {
                binding.dialogProxy.tvTitle.text = getString(R.string.connection_error)
                hideProgress()
            } else {
                binding.dialogProxy.tvTitle.text = bestProxy?.name
                binding.dialogProxy.tvSubtitle.text = getString(R.string.best_server_available)
                binding.dialogProxy.tvContinueButton.visibility = View.VISIBLE
                hideProgress()
                bestProxy?.let { best ->
                    context?.let { ctx ->
                        binding.dialogProxy.ivCountry.setImageResource(best.getFlagByCountryCode(ctx))
                    }
                }
            }
        }
    }

    private fun showProgress() {

        AnalyticUtils.sendEvent("Home screen: proxy dialog show progress")
        binding.dialogProxy.linearProgressIndicator.visibility = View.VISIBLE
    }

    private fun hideProgress() {

        AnalyticUtils.sendEvent("Home screen: proxy dialog hide progress")
        binding.dialogProxy.linearProgressIndicator.visibility = View.GONE
    }

    /**
     * Calling updateProxySwitch first reverts the switch to unchecked when the dialog is dismissed
     * without a proxy being applied, because proxyChoice is then not MANUAL.
     */
    private fun hideProxyDialog() {

        AnalyticUtils.sendEvent("Home screen: proxy dialog hide")

        updateProxySwitch()
        binding.dialogProxy.root.visibility = View.GONE
    }

    /**
     * Performs a fresh fetch instead of reusing bestProxy from getBestProxy, so the applied server
     * can differ from the one shown. A null result is still passed to setProxySettings and logged
     * as "null".
     */
    private fun setBestProxy() {

        lifecycleScope.launchWhenStarted {
            showProgress()

            bestProxy = proxyFetcher.getMostFreeProxy()

            val params = mutableMapOf<String, Any>("proxyName" to (bestProxy?.name ?: "null"))

            AnalyticUtils.sendEvent("Home screen: proxy dialog set best proxy", false, params)

            proxyUtils.setProxySettings(bestProxy)
            activity?.let { proxyUtils.updateProxySettings(it) }

            hideProgress()

            // Closing through hideProxyDialog refreshes the switch and labels from the preference
            // that was just written.
            hideProxyDialog()
        }
    }

    private fun updateProxySwitch() {

        // MANUAL is the only choice that counts as proxy on. Setting isChecked here also fires the
        // checked-change listener, which updates the same label again and sends its analytics
        // event.
        if (userPreferences.proxyChoice == ProxyChoice.MANUAL) {
            binding.tvProxyState.text = getString(R.string.switch_state_enabled)
            binding.proxyServer.text = userPreferences.proxyName
            binding.switchProxy.isChecked = true
        } else {
            binding.tvProxyState.text = getString(R.string.switch_state_disabled)
            binding.proxyServer.text = getString(R.string.privacy_settings_proxy_server_title)
            binding.switchProxy.isChecked = false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        Log.d(TAG, "onAttach")

        // Casting the host fails fast with a message naming the missing interface, instead of
        // failing later at the first navigation.
        try {
            browserRouter = context as BrowserRouter
        } catch (ex: ClassCastException) {
            throw ClassCastException("$context must implement BrowserRouter")
        }

        try {
            homeViewBitmapListener = context as HomeViewBitmapListener
        } catch (ex: ClassCastException) {
            throw ClassCastException("$context must implement HomeViewBitmapListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping both references keeps the fragment from holding the old activity after detach.
        browserRouter = null
        homeViewBitmapListener = null
    }

    private fun initNative() {

        Log.d(TAG, "initNative")

        val premiumPref = requireContext().getSharedPreferences(
            "adRemoved",
          Context.MODE_PRIVATE,
        )
        // Premium users never request a native ad; the native views keep their layout defaults.
        if (premiumPref?.getBoolean("adRemoved", false) == true) return

        context?.let { ctx ->

            if (AppConfigUtils.getBoolean(ctx, "ads_native_homepage")) {

                Log.d(TAG, "initNative: ads_native_homepage is true")

                // Load time runs from request to callback. 2,500 ms is reported as duration 2500
                // and duration_seconds 2, because toSeconds truncates.
                val startTime = Date().time
                val adUnitId = "YOUR_ADMOB_NATIVE_AD_UNIT_ID"
                val adLoader = AdLoader.Builder(ctx, adUnitId)
                    .forNativeAd { ad ->
                        nativeAd = ad
                        // Show the ad.
                        AnalyticUtils.logPaidAdImpressionAdmobNative(ctx, ad, adUnitId)
                        AnalyticUtils.sendEvent("Home screen: native ad loaded")

                        val loadDurationMs = Date().time - startTime
                        val loadDurationSecond = TimeUnit.MILLISECONDS.toSeconds(loadDurationMs)

                        val params = mutableMapOf<String, Any>(
                            "duration" to loadDurationMs,
                            "duration_seconds" to loadDurationSecond,
                        )

                        AnalyticUtils.sendEvent("Home screen: native ad showed", false, params)

                        binding.nativeAdView.visibility = View.VISIBLE

                        binding.cvNative.visibility = View.VISIBLE

                        binding.tvNativeTitle.text = ad.headline

                        binding.tvNativeDescription.text = ad.body

                        binding.nativeActionButton.text = ad.callToAction

                        // Without an icon the image view is hidden, so no empty slot remains.
                        if (ad.icon != null) {
                            binding.ivNativeIcon.setImageDrawable(ad.icon?.drawable)
                        } else {
                            binding.ivNativeIcon.visibility = View.GONE
                        }

                        // The media and call-to-action views are registered before setNativeAd so
                        // the ad view can bind them.
                        binding.nativeAdView.mediaView = binding.mvNativeBanner

                        binding.nativeAdView.callToActionView = binding.nativeActionButton

                        binding.nativeAdView.setNativeAd(ad)

                    }
                    .withAdListener(NativeAdLoaderListener(adUnitId))
                    .withNativeAdOptions(NativeAdOptions.Builder().build())
                    .build()
                adLoader.loadAd(AdRequest.Builder().build())
            }
        }
    }

    private fun initPrivacySettings() {

        // The proxy handler only updates the label. The proxy preference itself changes through
        // the click listener and the dialog.
        binding.switchProxy.setOnCheckedChangeListener { _, checked ->
            Log.d(TAG, "onViewCreated: $checked")

            AnalyticUtils.sendEvent(
                "Home screen: proxy switch",
                params = mutableMapOf("state" to checked),
            )

            handleCheckProxy(checked)
        }

        if (userPreferences.adBlockEnabled) {
            binding.tvAdblockState.text = getString(R.string.switch_state_enabled)
        } else {
            binding.tvAdblockState.text = getString(R.string.switch_state_disabled)
        }

        // isChecked is set before the listener is attached, so this initial sync never triggers
        // handleCheckAdblock or its ad flow.
        binding.switchAdblock.isChecked = userPreferences.adBlockEnabled

        binding.switchAdblock.setOnCheckedChangeListener { _, checked ->
            Log.d(TAG, "onViewCreated: $checked")

            AnalyticUtils.sendEvent(
                "Home screen: adblock switch",
                params = mutableMapOf("state" to checked),
            )

            handleCheckAdblock(checked)
        }

        if (userPreferences.privacySettingsHistoryEnabled) {
            binding.tvHistoryState.text = getString(R.string.switch_state_enabled)
        } else {
            binding.tvHistoryState.text = getString(R.string.switch_state_disabled)
        }

        // Same ordering as adblock: syncing before attaching the listener avoids running the
        // history handler on setup.
        binding.switchHistory.isChecked = userPreferences.privacySettingsHistoryEnabled

        binding.switchHistory.setOnCheckedChangeListener { _, checked ->
            Log.d(TAG, "onViewCreated: $checked")

            AnalyticUtils.sendEvent(
                "Home screen: history switch",
                params = mutableMapOf("state" to checked),
            )

            handleCheckHistory(checked)
        }
    }

    private fun handleCheckProxy(value: Boolean) {
        if (value) {
            binding.tvProxyState.text = getString(R.string.switch_state_enabled)
        } else {
            binding.tvProxyState.text = getString(R.string.switch_state_disabled)
        }
    }

    /**
     * Turning adblock off is immediate. Turning it on goes through an interstitial when the remote
     * flag "ads_inter_adblock" is set. The preference is then written in onAction, which runs
     * after the ad or at once when no ad is shown.
     */
    private fun handleCheckAdblock(value: Boolean) {

        if (!value) {
            userPreferences.adBlockEnabled = value
            binding.tvAdblockState.text = getString(R.string.switch_state_disabled)
        } else {
            context?.let { ctx ->
                if (AppConfigUtils.getBoolean(ctx, "ads_inter_adblock")) {

                    // The outer coroutine lives on the view's lifecycle, while waitInterstitialAd
                    // then launches on the fragment's own scope.
                    viewLifecycleOwner.lifecycleScope.launch {

                        val onAction = Runnable {
                            viewLifecycleOwner.lifecycleScope.launch {
                                applyAdblockState(value)
                            }
                        }

                        val onCloseAd = Runnable {
                            activity?.snackbar(getString(R.string.ad_block_enabled))
                        }

                        waitInterstitialAd(
                            placeName = "homepage_check_ad_block",
                            onActionRunnable = onAction,
                            onCloseAdRunnable = onCloseAd,
                        )
                    }
                } else {
                    // The no-ad path applies the preference directly and clears any loading
                    // indicator left from an earlier ad flow.
                    binding.pbLoading.visibility = View.GONE
                    userPreferences.adBlockEnabled = value

                    if (value) {
                        binding.tvAdblockState.text = getString(R.string.switch_state_enabled)
                    } else {
                        binding.tvAdblockState.text = getString(R.string.switch_state_disabled)
                    }

                    activity?.snackbar(getString(R.string.ad_block_enabled))
                }
            }
        }
    }

    /**
     * Mirrors handleCheckAdblock for the history preference, gated by the remote flag
     * "ads_inter_privacy" and using its own placement name.
     */
    private fun handleCheckHistory(value: Boolean) {

        if (!value) {
            userPreferences.privacySettingsHistoryEnabled = value
            binding.tvHistoryState.text = getString(R.string.switch_state_disabled)
        } else {
            context?.let { ctx ->
                if (AppConfigUtils.getBoolean(ctx, "ads_inter_privacy")) {

                    viewLifecycleOwner.lifecycleScope.launch {

                        val onAction = Runnable {
                            viewLifecycleOwner.lifecycleScope.launch {
                                applyHistoryState(value)
                            }
                        }

                        val onCloseAd = Runnable {
                            activity?.snackbar(getString(R.string.clear_history_enabled))
                        }

                        waitInterstitialAd(
                            placeName = "homepage_check_history",
                            onActionRunnable = onAction,
                            onCloseAdRunnable = onCloseAd,
                        )
                    }
                } else {
                    binding.pbLoading.visibility = View.GONE
                    userPreferences.privacySettingsHistoryEnabled = value

                    if (value) {
                        binding.tvHistoryState.text = getString(R.string.switch_state_enabled)
                    } else {
                        binding.tvHistoryState.text = getString(R.string.switch_state_disabled)
                    }

                    activity?.snackbar(getString(R.string.clear_history_enabled))
                }
            }
        }
    }

    private fun initSearch() {
        binding.clSearch.setOnClickListener {
            AnalyticUtils.sendEvent("Home screen: search click")
            browserRouter?.navigateToSearch()
        }
    }

    /**
     * The adapter is built once per fragment instance; each new view gets it.
     */
    private fun initPinnedSites() {
        // A null context leaves both the adapter and the RecyclerView unset. The click listener
        // reads browserRouter at click time, so it always navigates through the current host.
        context?.let { ctx ->

            if (pinnedSitesAdapter == null) {
                pinnedSitesAdapter = PinnedSitesAdapter(ctx)
                pinnedSitesAdapter?.setListSite(getListSite())
                AnalyticUtils.sendEvent("Home screen: pinned sites shown")
                pinnedSitesAdapter?.setOnItemClickListener { siteData ->
                    Log.d(TAG, "onViewCreated: " + siteData.title)

                    val params = mutableMapOf<String, Any>(
                        "site" to siteData.title,
                        "url" to siteData.url,
                        )

                    AnalyticUtils.sendEvent("Home screen: pinned site click", false, params = params)

                    browserRouter?.navigateToUrl(siteData.url)
                }
            }
            binding.rvPinnedSites.adapter = pinnedSitesAdapter
        }
    }

    /**
     * Four fixed entries come in this order. A fifth, taken from remote config, is appended only
     * when a context is available.
     */
    private fun getListSite(): List<SiteData> {

        return mutableListOf<SiteData>().apply {
            add(SiteData("Facebook", "https://facebook.com", R.drawable.ic_site_facebook))
            add(
                SiteData(
                    "Amazon",
                    "https://www.amazon.com/gp/goldbox/b?_encoding=UTF8&tag=AFFILIATE_TAG&linkCode=ur2&linkId=AFFILIATE_LINK_ID&camp=1789&creative=9325&node=2617941011",
                    R.drawable.ic_site_amazon,
                ),
            )
            add(
                SiteData(
                    "Binance",
                    "https://www.binance.com/en/activity/referral-entry/CPA/incremental?ref=REFERRAL_CODE",
                    R.drawable.ic_site_binance,
                ),
            )
            add(
                SiteData(
                    "Ebay",
                    "https://www.ebay.com/deals/trending/all?mkcid=1&mkrid=711-53200-19255-0&siteid=0&campid=CAMPAIGN_ID&customid=trendingall&toolid=10001&mkevt=1",
                    R.drawable.ic_site_ebay,
                ),
            )

            context?.let { ctx ->
                add(
                    AppConfigUtils.getStartPageSite(context = ctx),
                )
            }
        }
    }

    /**
     * Loading and waiting run in parallel. If the ad loads in time, onAdLoaded calls
     * showRewardedIfNeed at once. After 10 s the same check runs again, which covers a failed or
     * slow load by applying the proxy without an ad.
     */
    private fun waitRewardedAd() {
        lifecycleScope.launchWhenStarted {
            showProgress()
            loadRewarded()
            delay(10_000)
            showRewardedIfNeed()
        }
    }

    /**
     * Does nothing unless the fragment is resumed and the proxy dialog is still open. A ready ad
     * is shown only while the flag stays on. A missing or unready ad falls back to applying the
     * proxy, which also hides the progress shown by waitRewardedAd.
     */
    private fun showRewardedIfNeed() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) &&
            binding.dialogProxy.root.isVisible
        ) {
            if (rewardedAd?.isReady == true) {
                context?.let { ctx ->
                    if (AppConfigUtils.getBoolean(ctx, "ads_rewarded_proxy")) {
                        rewardedAd?.showAd()
                    } else {
                        setBestProxy()
                    }
                }
            } else {
                setBestProxy()
            }
        }
    }

    private fun loadRewarded() {

        val adRemovedSharedPreferences = requireContext().getSharedPreferences("adRemoved", Context.MODE_PRIVATE)
        // For premium users no ad is requested. rewardedAd stays as it was, so the later
        // showRewardedIfNeed applies the proxy directly if no ready ad remains.
        if (adRemovedSharedPreferences?.getBoolean("adRemoved", false) == true) {
            AnalyticUtils.sendEvent("loadRewarded: adRemoved")
            return
        }

        activity?.let { ctx ->

            rewardedAd = AdsWrapper.loadRewarded(
                ctx,
                "YOUR_APPLOVIN_REWARDED_AD_UNIT_ID",
                "homepage_proxy_connect",
                object : AdsWrapper.RewardedAdListener(
                    "homepage_proxy_connect",
                    "YOUR_APPLOVIN_REWARDED_AD_UNIT_ID",
                ){
                    override fun onAdLoaded(ad: MaxAd?) {
                        super.onAdLoaded(ad)
                        Log.d(TAG, "onAdLoaded: $ad")

                        showRewardedIfNeed()
                    }

                    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                        super.onAdLoadFailed(adUnitId, error)
                        Log.d(TAG, "onAdLoadFailed: $adUnitId")
                    }

                    // Granting the reward is what applies the proxy on the ad path.
                    override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
                        super.onUserRewarded(ad, reward)
                        setBestProxy()
                    }

                    override fun onAdHidden(ad: MaxAd?) {
                        super.onAdHidden(ad)
                    }
                }
            )
        }
    }

    private fun showNativeAd() {
        Log.d(TAG, "showAd")
        AnalyticUtils.sendEvent("Home screen: show native ad")
    }

    fun isExitDialogShowing(): Boolean {
        return binding.dialogExit.root.isVisible
    }

    /**
     * When the activity is null, no ad is requested and neither runnable runs. Otherwise
     * InterstitialListener receives this fragment and both runnables, along with the placement
     * name.
     */
    internal fun loadInterstitial(placeName: String, onActionRunnable: Runnable, onCloseAdRunnable: Runnable) {

        val premiumPref = requireContext().getSharedPreferences(
            "adRemoved",
          Context.MODE_PRIVATE,
        )
        // Premium users get no ad: the action and the close step run at once.
        if (premiumPref?.getBoolean("adRemoved", false) == true) {
            onActionRunnable.run()
            onCloseAdRunnable.run()
            return
        }

        AnalyticUtils.sendEvent("Home screen: load interstitial ad")

        activity?.let {

            AdsWrapper.loadInterstitial(
                activity = it,
                placeName = placeName,
                adUnitId = "YOUR_APPLOVIN_INTERSTITIAL_AD_UNIT_ID",
                interstitialAdListener = InterstitialListener(
                    placeName = placeName,
                    homeFragment = this,
                    onActionRunnable = onActionRunnable,
                    onCloseAdRunnable = onCloseAdRunnable,
                ),
            )
        }
    }

    /**
     * Below RESUMED nothing happens, not even the callbacks. A ready ad is shown and the callbacks
     * are left to the ad's listener. Without a ready ad, both runnables run at once so the user's
     * action still takes effect.
     */
    internal fun tryShowInterstitial(onActionRunnable: Runnable, onCloseAdRunnable: Runnable) {

        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {

            val ad = maxInterstitialAd
            if (ad != null) {
                if (ad.isReady) {
                    ad.showAd()
                } else {
                    onActionRunnable.run()
                    onCloseAdRunnable.run()
                }
            } else {
                onActionRunnable.run()
                onCloseAdRunnable.run()
            }
        }
    }

    /**
     * The loading indicator is shown before the request; the no-ad branches of the switch handlers
     * hide it.
     */
    private fun waitInterstitialAd(placeName: String, onActionRunnable: Runnable, onCloseAdRunnable: Runnable) {
        lifecycleScope.launchWhenStarted {
            binding.pbLoading.visibility = View.VISIBLE
            loadInterstitial(placeName, onActionRunnable, onCloseAdRunnable)
        }
    }

    /**
     * Only refreshes the cached bestProxy; no dialog or label is updated.
     */
    fun fetchProxy() {
        lifecycleScope.launchWhenStarted {
            bestProxy = proxyFetcher.getMostFreeProxy()
        }
    }

    /**
     * Returns a view from binding, so calling it before onCreateView throws on the uninitialized
     * lateinit.
     */
    fun getPinnedSitesRecyclerView(): View {
        return binding.rvPinnedSites
    }

    fun getSearchBox(): View {
        return binding.clSearch
    }
}
