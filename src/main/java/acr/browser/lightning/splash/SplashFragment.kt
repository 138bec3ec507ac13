/*
 * Runs the splash screen: it either shows an update prompt driven by remote config, or resets the
 * stored premium flag, checks the premium profile, gathers ad consent and then loads one
 * interstitial ad. Consent results funnel into handleOpen, which requests the ad; the load and
 * full-screen callbacks then choose between showing the ad, going home and opening a paywall. The
 * flags isAdRequested and isGoToNextScreen are shared by these asynchronous callbacks, so the ad
 * is requested once and showHomeScreen runs its navigation once. The stored adRemoved preference
 * is how a premium result stops the ad path, and browserRouter, bound from the host in onAttach,
 * carries the home and paywall navigation.
 */
package acr.browser.lightning.splash

import acr.browser.lightning.BrowserApp
import acr.browser.lightning.ads.AdsWrapper
import acr.browser.lightning.browser.BrowserRouter
import acr.browser.lightning.databinding.SplashFragmentBinding
import acr.browser.lightning.paywall.PaywallType
import acr.browser.lightning.utils.AnalyticUtils
import acr.browser.lightning.utils.GoogleMobileAdsConsentManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.adapty.Adapty
import com.adapty.utils.AdaptyResult
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class SplashFragment : Fragment() {
    companion object {
        private const val TAG = "SplashFragment"
        /**
         * Ad unit passed both to the load request and to the full-screen callback wrapper, so
         * analytics can tag events with it.
         */
        private const val INTERSTITIAL_SPLASH_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"
    }

    private lateinit var binding: SplashFragmentBinding

    /**
     * Host activity cast in onAttach and cleared in onDetach; every navigation goes through a safe
     * call, so callbacks arriving after detach navigate nowhere.
     */
    var browserRouter: BrowserRouter? = null
        private set

    private var mInterstitialAd: InterstitialAd? = null
    private lateinit var googleMobileAdsConsentManager: GoogleMobileAdsConsentManager

    /**
     * Used only as the HTTP timeout of the interstitial request, 16000 ms.
     */
    private val SPLASH_DELAY: Long = 16000 //milliseconds

    var mDelayHandler: Handler? = null
    private var isAdRemoved = false
    /**
     * Set by the first call to showHomeScreen; the load and show callbacks check it so that no ad
     * and no second navigation follow once the user has left the splash.
     */
    var isGoToNextScreen = false
    /**
     * Guards handleOpen, because both the earlier-session consent check and the gatherConsent
     * callback call it.
     */
    private var isAdRequested = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try
        {
            // The host must implement BrowserRouter; any other host fails here with a message
            // naming the context.
            browserRouter = context as BrowserRouter
        }
        catch (e: ClassCastException) {
            throw ClassCastException("$context must implement BrowserRouter")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that late ad or profile callbacks do not reach a detached host.
        browserRouter = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = SplashFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "onViewCreated")

        AnalyticUtils.sendEvent("Splash screen: show")

        // While the update screen is shown nothing else starts: no premium check, no consent
        // gathering and no ad.
        if (needUpdateScreen()) return
        // Reset on each view creation, so the value loadInterstitial reads is true only when this
        // session's premium check has stored it.
        requireContext().getSharedPreferences("adRemoved", 0).edit()
            .putBoolean("adRemoved", false).apply()
        // Runs before consent; if the profile callback has already stored true when
        // loadInterstitial reads the flag, no ad is requested.
        checkPremium()
        checkConsent()
    }

    private fun needUpdateScreen(): Boolean {
        val updateLink = FirebaseRemoteConfig.getInstance().getString("update_link")
        val updateScreenBuildCode = FirebaseRemoteConfig.getInstance().getLong("update_screen_do_not_show").toInt()
        Log.d("Updateeeeee", "updateScreenBuildCode - $updateScreenBuildCode")
        // Example: a remote value of 30 with a non-empty link shows the update screen; a value of
        // 36 or more, or an empty link, lets the splash continue. An unset key reads as 0 and an
        // empty string from Remote Config, so the link decides.
        if (36 > updateScreenBuildCode && updateLink.isNotEmpty()) {
            showUpdateScreen(updateLink)
            return true
        } else {
            return false
        }
    }

    private fun checkConsent(){
        Log.d(TAG, "checkConsent")
        // Without an application context the method returns, and no ad is requested from this
        // screen.
        context?.applicationContext?.let {
            googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(it)
            AnalyticUtils.sendEvent("Splash screen: consent manager init")
            googleMobileAdsConsentManager.gatherConsent(
                requireActivity()
            ) { consentError ->
                Log.d(TAG, "consentError")
                if (consentError != null) {
                    AnalyticUtils.sendEvent("Splash screen: consent manager init failed", false, mutableMapOf(Pair("code", consentError.errorCode), Pair("message", consentError.message)))
                    // Consent not obtained in current session.
                    val errorDetails = String.format("%s: %s", consentError.errorCode, consentError.message)
                    Log.w(TAG, errorDetails)
                } else {
                    AnalyticUtils.sendEvent("Splash screen: consent manager init success")
                }
                // Both branches call handleOpen, so the ad is requested whatever the consent
                // outcome; canRequestAds only changes which event is logged.
                if (googleMobileAdsConsentManager.canRequestAds) {
                    AnalyticUtils.sendEvent("Splash screen: consent manager can request ads")
                    handleOpen()
                }else{
                    AnalyticUtils.sendEvent("Splash screen: consent manager can request ads = false")
                    handleOpen()
                }
            }
            // Attempts to load ads using consent obtained in a previous session.
            if (googleMobileAdsConsentManager.canRequestAds) {
                Log.d(TAG, "consent success canRequestAds")
                AnalyticUtils.sendEvent("Splash screen: consent manager can request ads, without init")
                handleOpen()
            }
        } ?: return // Exit method if application context is null
    }

    private fun showUpdateScreen(updateLink: String) {
        // Both the button and the whole overlay open the link; nothing here hides the overlay or
        // moves past the splash.
        binding.includedUpdateScreen.root.visibility = View.VISIBLE
        binding.includedUpdateScreen.buttonContinue.setOnClickListener {
            openGooglePlay(updateLink)
        }
        binding.includedUpdateScreen.root.setOnClickListener {
            openGooglePlay(updateLink)
        }
    }

    private fun openGooglePlay(link: String) {
        try {
            // ACTION_VIEW lets the system choose an app for the link; a failure such as no
            // matching activity is only logged and reported.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            startActivity(intent)
        } catch (e: Exception) {
            Log.d(TAG, e.toString())
            AnalyticUtils.sendEvent("Splash: error open google play: $e")
        }
    }

    private fun handleOpen() {
        Log.d(TAG, "handleOpen")
        // Consent known from an earlier session and the consent callback both lead here; the ad
        // is requested once.
        if (isAdRequested) return
        isAdRequested = true
        loadInterstitial()
    }

    private fun checkPremium() {
        // The profile arrives in a callback. Only an active "premium" access level counts; a
        // missing entry is null and treated as not premium, and an error result leaves the ad path
        // running.
        Adapty.getProfile { result ->
            if (result is AdaptyResult.Success) {
                val premium = result.value.accessLevels["premium"]
                if (premium?.isActive == true) {
                    requireContext().getSharedPreferences("adRemoved", 0).edit()
                        .putBoolean("adRemoved", true).apply()
                    showHomeScreen()
                }
            } else if (result is AdaptyResult.Error) {
                val error = result.error
            }
        }
        // onViewCreated has just written false, so this reads true only if the callback above has
        // already stored true.
        if (context?.getSharedPreferences("adRemoved", 0)?.getBoolean("adRemoved", false) == true) {
            showHomeScreen()
        }
    }

    override fun onPause() {
        super.onPause()
        AnalyticUtils.sendEvent("Splash screen: onPause()")

    }

    override fun onResume() {
        super.onResume()
        AnalyticUtils.sendEvent("Splash screen: onResume()")

    }

    fun showHomeScreen() {
        Log.d(TAG, "showHomeScreen")
        // Makes the method idempotent: premium, ad-failure and ad-shown paths may each call it,
        // but only the first navigates.
        if (isGoToNextScreen) return
        isGoToNextScreen = true
        // The ads SDK is initialised on leaving the splash, or in onAdLoaded when an ad is about to be
        // shown.
        initializeAds()
        AnalyticUtils.sendEvent("Splash screen: show home screen")
        // Safe call: after onDetach the flag is still set but no navigation happens.
        browserRouter?.navigateToHome()
    }

    private fun loadInterstitial() {
        Log.d(TAG, "loadInterstitial")
        AnalyticUtils.sendEvent("Splash screen: load interstitial")
        val context = context
        // Read before the null check; a null context gives false, but the method returns just
        // below in that case anyway.
        val adRemoved =
            context?.getSharedPreferences("adRemoved", 0)
                ?.getBoolean("adRemoved", false) ?: false

        if (context == null) {
            Log.d(TAG, "loadInterstitial context is null")
            AnalyticUtils.sendEvent("Splash screen: load interstitial context=null")
            return
        }

        // Premium users and a splash already left get no ad request; navigation then comes from
        // the premium path.
        if (adRemoved || isGoToNextScreen) {
            return
        }
        // The request may wait up to SPLASH_DELAY on the network before failing into
        // onAdFailedToLoad.
        val adRequest = AdRequest.Builder().setHttpTimeoutMillis(SPLASH_DELAY.toInt())
            .build()
        InterstitialAd.load(
            context,
            INTERSTITIAL_SPLASH_AD_UNIT_ID,
            adRequest,
            object:InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    Log.d(TAG, "onAdFailedToLoad - $loadAdError")
                    val params: MutableMap<String, Any> = mutableMapOf(
                        Pair("code", loadAdError.code),
                        Pair("message", loadAdError.message),
                        Pair("domain", loadAdError.domain)
                    )
                    AnalyticUtils.sendEvent("Splash screen: load interstitial failed", false, params)
                    // A premium profile (or an earlier load's failure) has already led home.
                    if (isGoToNextScreen) return
                    // Outside RESUMED the failure is logged, and the splash goes on once resumed.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            showHomeScreen()
                            // adRemoved is always false here because loadInterstitial returned early
                            // otherwise. The paywall is opened after home, so it sits on top.
                            if (!adRemoved) {
                                AnalyticUtils.sendEvent("Splash screen: failed ad load navigate to paywall")
                                browserRouter?.navigateToPaywall(PaywallType.PAYWALL_1)
                            }
                        } else {
                        Log.d(TAG, "onAdFailedToLoad: lifecycle is not RESUMED. return")
                        AnalyticUtils.sendEvent("Splash: onAdFailedToLoad: lifecycle is not RESUMED. return")
                        // Once the splash is resumed again it goes on as above.
                        lifecycleScope.launchWhenResumed {
                            // Re-checked on resume, since another path may have navigated while
                            // the fragment was paused. This branch always opens the paywall after
                            // going home.
                            if (isGoToNextScreen) return@launchWhenResumed
                            showHomeScreen()
                            AnalyticUtils.sendEvent("Splash screen: failed ad load navigate to paywall")
                            browserRouter?.navigateToPaywall(PaywallType.PAYWALL_1)
                        }
                    }
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    super.onAdLoaded(interstitialAd)
                    Log.d(TAG, "onAdLoaded")
                    // A loaded ad is dropped if the user already left or is premium. While the
                    // fragment is not resumed, it waits until the splash is resumed again.
                    if (adRemoved || isGoToNextScreen) return
                    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        // Re-enters this same callback once resumed, so the flag and lifecycle
                        // checks above run again before anything is stored or shown.
                        lifecycleScope.launchWhenResumed { onAdLoaded(interstitialAd) }
                        return
                    }
                    AnalyticUtils.sendEvent("Splash screen: load interstitial success")
                    mInterstitialAd = interstitialAd
                    // Logs the paid impression with the fragment context captured before the load.
                    mInterstitialAd?.let { AnalyticUtils.logPaidAdImpressionAdmobInterstitial(context, it) }
                    mInterstitialAd?.fullScreenContentCallback =
                        object : AdsWrapper.CustomFullScreenContentCallback(
                            adId = INTERSTITIAL_SPLASH_AD_UNIT_ID,
                            adType = AdsWrapper.CustomFullScreenContentCallback.AdType.INTERSTITIAL
                        ) {
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                // Called when fullscreen content is dismissed.
                                Log.d(TAG, "Ad was dismissed.")
                                Log.d("LOGI", "onAdClosed")
                                // Acts only when showHomeScreen has not yet run; then the
                                // onboarding paywall opens and any pending delayed messages are
                                // dropped.
                                if (!isGoToNextScreen) {
                                    activity?.let {
                                        if (!it.isFinishing) {
                                            browserRouter?.navigateToPaywall(PaywallType.PAYWALL_ONBOARDING)
                                            mDelayHandler?.removeCallbacksAndMessages(null)
                                        }
                                    }
                                }
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                super.onAdFailedToShowFullScreenContent(adError)
                                // A show failure goes home without opening a paywall.
                                showHomeScreen()
                            }

                            override fun onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent()
                                // Called when fullscreen content is shown.
                                browserRouter?.navigateToPaywall(PaywallType.PAYWALL_ONBOARDING)
                                showHomeScreen()
                            }
                        }
                    // Checked again because the callback setup above runs after the first check at
                    // the top of onAdLoaded.
                    if (isGoToNextScreen) return
                    activity?.let {
                        // This return leaves onAdLoaded itself, because let is inline.
                        if (it.isFinishing) return
                        Log.d("LOGI", "onAdLoaded show")
                        if (mInterstitialAd != null) {
                            Log.d("LOGI", "onAdLoaded showing")
                            activity?.let {
                                // Runs before the resumed check below, so the ads SDK is
                                // initialised even when showing is skipped.
                                initializeAds()
                                // Unlike the check at the top of onAdLoaded, a non-resumed state
                                // here returns without scheduling a retry.
                                if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                                    Log.d(TAG, "onAdLoaded: lifecycle is not RESUMED. return")
                                    AnalyticUtils.sendEvent("Splash: onAdLoaded: lifecycle is not RESUMED. return")
                                    return
                                }
                                // The ad is shown only when BrowserApp.isValidUtmSource accepts
                                // the activity; otherwise the splash goes straight home with no
                                // paywall.
                                if (BrowserApp.isValidUtmSource(it)) {
                                    AnalyticUtils.sendEvent("Splash screen: show interstitial after load")
                                    mInterstitialAd?.show(it)
                                } else {
                                    AnalyticUtils.sendEvent("Splash screen: not show interstitial after load(without utm_source)")
                                    showHomeScreen()
                                }
                            }
                        } else {
                            // In this branch the onboarding paywall opens without a call to
                            // showHomeScreen, so isGoToNextScreen stays false.
                            AnalyticUtils.sendEvent("Splash screen: show interstitial failed(=null)")
                            Log.d("TAG", "The interstitial ad wasn't ready yet.")
                            browserRouter?.navigateToPaywall(PaywallType.PAYWALL_ONBOARDING)
                        }
                    }
                }
        })

    }

    private fun initializeAds() {
        context?.let {
            // Called from showHomeScreen and again in onAdLoaded before showing; the listener only
            // logs completion and does not gate navigation.
            AdsWrapper.initialize(it, object : AdsWrapper.InitializationListener() {
                override fun onAdsInitialized() {
                    super.onAdsInitialized()
                    Log.d(TAG, "onAdsInitialized")
                    AnalyticUtils.sendEvent("Splash screen: ads initialized")
                }
            })
        }
    }
}
