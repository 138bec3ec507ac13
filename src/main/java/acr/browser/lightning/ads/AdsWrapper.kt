/*
 * Starts the AppLovin MAX SDK, builds and loads MAX interstitial, rewarded and native ad objects,
 * and supplies abstract listener bases for MAX and Google Mobile Ads. Each listener callback
 * writes a log line and sends a named event with a parameter map to AnalyticUtils.sendEvent.
 * Callers pass a place name and a unit id into a listener subclass, and the listener stamps both
 * onto each event so reports can be grouped by screen. The three MAX load entry points check the
 * same boolean "adRemoved" in the private SharedPreferences file of that name. When it is true,
 * they send a single event and skip loading. loadInterstitial can start the SDK itself when it is
 * not yet initialized, but initNative returns null in that state, so native ads need initialize to
 * have finished first.
 */
package acr.browser.lightning.ads

import acr.browser.lightning.utils.AnalyticUtils

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Reads the load latency from the ad's waterfall. A missing waterfall yields 0, so the "null
 * millis" fallbacks below only apply when the ad itself is null.
 */
private val MaxAd.requestLatencyMillis: Long get() = waterfall?.latencyMillis ?: 0L // MAX 11.5.3 keeps the load latency on the waterfall

/**
 * Holds no state of its own. Each load method builds or fetches the SDK object on demand and hands
 * it back to the caller, who must keep the reference.
 */
object AdsWrapper {

    private const val TAG = "AdsWrapper"

    /**
     * Ad unit identifiers for callers to pass to the load methods and listener constructors. None
     * of them is read inside this object.
     */
    const val ID_INTERSTITIAL_ADMOB_SPLASH = "YOUR_ADMOB_INTERSTITIAL_SPLASH_ID"
    const val ID_INTERSTITIAL_ADMOB_GENERAL = "YOUR_ADMOB_INTERSTITIAL_GENERAL_ID"
    const val ID_INTERSTITIAL_PROXY_CONNECT = "YOUR_MAX_INTERSTITIAL_PROXY_CONNECT_ID"
    const val ID_REWARDED_PROXY_CONNECT = "YOUR_MAX_REWARDED_PROXY_CONNECT_ID"

    const val ID_NATIVE_ADMOB_HOMEPAGE = "YOUR_ADMOB_NATIVE_HOMEPAGE_ID"
    const val ID_NATIVE_HOMEPAGE = "YOUR_MAX_NATIVE_HOMEPAGE_ID"

    const val ID_NATIVE_RECYCLER = "YOUR_MAX_NATIVE_RECYCLER_ID"

    const val ID_INTERSTITIAL_SPLASH = "YOUR_MAX_INTERSTITIAL_SPLASH_ID"
    const val ID_INTERSTITIAL_GENERAL = "YOUR_MAX_INTERSTITIAL_GENERAL_ID"

    /**
     * Callback for initialize. The default body logs and sends "ads: initialized", so an override
     * that skips super drops that event.
     */
    open class InitializationListener {
        open fun onAdsInitialized() {
            Log.d(TAG, "onAdsInitialized")
            AnalyticUtils.sendEvent("ads: initialized")
        }
    }

    /**
     * The completion lambda measures wall-clock time from startTime. It reports that time before
     * notifying the listener, so the success event always precedes onAdsInitialized. Example: a
     * start at 1000 ms and completion at 3500 ms give initialize_time 2500 and
     * initialize_time_seconds 2, because toSeconds truncates.
     */
    fun initialize(context: Context, initializationListener: InitializationListener) {
        Log.d(TAG, "initialize")

        val startTime = Date().time
        AnalyticUtils.sendEvent("ads: initialize")

        // These settings are applied before initializeSdk is called. loadInterstitial repeats the
        // same three steps when it has to start the SDK itself, so a change here belongs there
        // too.
        AppLovinSdk.getInstance(context).setMediationProvider("max")
        AppLovinSdk.getInstance(context).settings.isLocationCollectionEnabled = false
        AppLovinSdk.getInstance(context).initializeSdk { configuration: AppLovinSdkConfiguration? ->
            val endTime = Date().time
            val initializeTime = endTime - startTime
            val params: MutableMap<String, Any> = HashMap()
            params["initialize_time"] = initializeTime
            params["initialize_time_seconds"] = TimeUnit.MILLISECONDS.toSeconds(initializeTime)
            AnalyticUtils.sendEvent("ads: initialize: success", false, params)
            initializationListener.onAdsInitialized()
        }
    }

    /**
     * Base MAX interstitial listener that turns each callback into an "ads_interstitial: ..."
     * event tagged with the constructor's placeName and adId. The adId in events comes from the
     * constructor, not from the callback, so it should match the unit actually loaded. Subclasses
     * add their own reactions, and an override that skips super loses that callback's event.
     */
    abstract class InterstitialAdListener(val placeName: String, val adId: String) : MaxAdListener {

        /**
         * Builds the shared metric map. Each nullable field falls back to a text marker, so the
         * map holds no nulls and a key may carry either a number or a string.
         * request_latency_seconds falls back to 0 instead. Example: a latency of 2750 ms gives
         * request_latency 2750 and request_latency_seconds 2.
         */
        private fun getParams(maxAd: MaxAd?): MutableMap<String, Any> {
            val params: MutableMap<String, Any> = HashMap()
            params["ad_unit_id"] = adId
            params["place_name"] = placeName
            params["request_latency"] = maxAd?.requestLatencyMillis ?: "null millis"
            params["request_latency_seconds"] = TimeUnit.MILLISECONDS.toSeconds(maxAd?.requestLatencyMillis ?: 0L)
            params["revenue"] = maxAd?.revenue ?: "null revenue"
            params["revenue_precision"] = maxAd?.revenuePrecision ?: "null precision"
            params["network_name"] = maxAd?.networkName ?: "null network name"
            return params
        }

        override fun onAdLoaded(ad: MaxAd?) {
            Log.d(TAG, "onAdLoaded: ${ad?.adUnitId}")
            AnalyticUtils.sendEvent("ads_interstitial: loaded", false, getParams(ad))
        }

        override fun onAdDisplayed(ad: MaxAd?) {
            Log.d(TAG, "onAdDisplayed: ${ad?.adUnitId}")
            AnalyticUtils.sendEvent("ads_interstitial: showed full screen content", false, getParams(ad))
        }

        override fun onAdHidden(ad: MaxAd?) {
            Log.d(TAG, "onAdHidden: ${ad?.adUnitId}")
            AnalyticUtils.sendEvent("ads_interstitial: full screen content dismissed", false, getParams(ad))
        }

        override fun onAdClicked(ad: MaxAd?) {
            Log.d(TAG, "onAdClicked: ${ad?.adUnitId}")
            AnalyticUtils.sendEvent("ads_interstitial: ad clicked", false, getParams(ad))
        }

        /**
         * No ad exists on a load failure, so only the code and message are sent, with -1 and "null
         * msg" when the error is null.
         */
        override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
            Log.d(TAG, "onAdLoadFailed: $adUnitId ${error?.code} ${error?.message}")

            val failedParams: MutableMap<String, Any> = HashMap()
            failedParams["ad_unit_id"] = adId
            failedParams["place_name"] = placeName
            failedParams["code"] = error?.code ?: -1
            failedParams["message"] = error?.message ?: "null msg"

            AnalyticUtils.sendEvent("ads_interstitial: load failed", false, failedParams)
        }

        /**
         * Repeats getParams' fields inline and adds the error code and message, so a show failure
         * carries both the ad's metrics and the reason.
         */
        override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
            Log.d(TAG, "onAdDisplayFailed: ${ad?.adUnitId} ${error?.code} ${error?.message}")

            val failedParams: MutableMap<String, Any> = HashMap()
            failedParams["ad_unit_id"] = adId
            failedParams["place_name"] = placeName
            failedParams["request_latency"] = ad?.requestLatencyMillis ?: "null millis"
            failedParams["request_latency_seconds"] = TimeUnit.MILLISECONDS.toSeconds(ad?.requestLatencyMillis ?: 0L)
            failedParams["revenue"] = ad?.revenue ?: "null revenue"
            failedParams["revenue_precision"] = ad?.revenuePrecision ?: "null precision"
            failedParams["network_name"] = ad?.networkName ?: "null network name"
            failedParams["code"] = error?.code ?: -1
            failedParams["message"] = error?.message ?: "null msg"

            AnalyticUtils.sendEvent("ads_interstitial: show failed", false, failedParams)
        }

        /**
         * Not a MAX callback. loadInterstitial calls it only when it must start the SDK before
         * loading.
         */
        open fun onAdsStartInitialization() {
            Log.d(TAG, "onAdsStartInitialization: $adId")
            val params: MutableMap<String, Any> = HashMap()
            params["ad_unit_id"] = adId
            params["place_name"] = placeName
            AnalyticUtils.sendEvent("ads_interstitial: start initialization", false, params)
        }

        /**
         * Also not a MAX callback. It receives the new ad object after loadAd has already been
         * requested. Since loadInterstitial returns nothing, this is the only place a subclass can
         * keep the ad in order to show it later.
         */
        open fun onAdsStartLoading(maxInterstitialAd: MaxInterstitialAd) {
            Log.d(TAG, "onAdsStartLoading: ${maxInterstitialAd.adUnitId}")
            val params: MutableMap<String, Any> = HashMap()
            params["ad_unit_id"] = adId
            params["place_name"] = placeName
            AnalyticUtils.sendEvent("ads_interstitial: start loading", false, params)
        }
    }

    /**
     * Creates a new MaxInterstitialAd on every call. Both listeners are attached before loadAd so
     * the load result and paid impressions reach them.
     */
    private fun startLoadingInterstitial(
        adId: String,
        context: Activity,
        interstitialAdListener: InterstitialAdListener,
        placeName: String
    ): MaxInterstitialAd {
        val interstitialAd = MaxInterstitialAd(adId, context)
        interstitialAd.setListener(interstitialAdListener)

        // Paid impressions go to the interstitial revenue logger with the activity and place name,
        // separately from the event stream.
        interstitialAd.setRevenueListener { ad -> AnalyticUtils.logPaidAdImpressionInterstitial(context, ad, placeName) }
        interstitialAd.loadAd()

        return interstitialAd
    }

    /**
     * The adRemoved flag is checked first, so a user with ads removed never triggers SDK start-up.
     * The SDK state then picks one of two paths, and both end in startLoadingInterstitial followed
     * by onAdsStartLoading.
     */
    fun loadInterstitial(
        activity: Activity,
        placeName: String,
        adUnitId: String,
        interstitialAdListener: InterstitialAdListener
    ) {
        Log.d(TAG, "loadInterstitial: $adUnitId")

        // The ?. and == true comparison treats a missing file or key as false, so ads load by
        // default.
        if (activity.getSharedPreferences("adRemoved", Context.MODE_PRIVATE)?.getBoolean("adRemoved", false) == true) {
            AnalyticUtils.sendEvent("LoadInterstitial: adRemoved")
            return
        }

        // Starts the SDK with the same settings as initialize and defers the load into its
        // completion lambda, so loading waits for start-up. onAdsStartInitialization fires before
        // that wait.
        if (!AppLovinSdk.getInstance(activity).isInitialized) {
            Log.d(TAG, "loadInterstitial: not initialized")
            val params: MutableMap<String, Any> = HashMap()
            params["ad_unit_id"] = adUnitId
            params["place_name"] = placeName
            AnalyticUtils.sendEvent("ads_interstitial: start loading(not initialized)", false, params)
            interstitialAdListener.onAdsStartInitialization()
            AppLovinSdk.getInstance(activity).setMediationProvider("max")
            AppLovinSdk.getInstance(activity).settings.isLocationCollectionEnabled = false
            AppLovinSdk.getInstance(activity).initializeSdk { configuration: AppLovinSdkConfiguration? ->
                interstitialAdListener.onAdsStartLoading(
                    startLoadingInterstitial(
                        adUnitId,
                        activity,
                        interstitialAdListener,
                        placeName
                    )
                )
            }
        } else {
            interstitialAdListener.onAdsStartLoading(
                startLoadingInterstitial(
                    adUnitId,
                    activity,
                    interstitialAdListener,
                    placeName
                )
            )
        }
    }

    /**
     * Base MAX native listener. Each override calls super first, then sends an "ads_native: ..."
     * event tagged with the constructor's placeName and adId. The ad is non-null here except in
     * onNativeAdExpired, so only revenuePrecision, networkName and message get text fallbacks
     * elsewhere.
     */
    abstract class NativeAdListener(val placeName: String, val adId: String) : MaxNativeAdListener() {
        override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
            super.onNativeAdLoaded(nativeAdView, ad)
            Log.d(TAG, "onNativeAdLoaded: ${ad.adUnitId}")
            val params: MutableMap<String, Any> = HashMap()
            params["ad_unit_id"] = adId
            params["place_name"] = placeName
            params["request_latency"] = ad.requestLatencyMillis
            params["request_latency_seconds"] = TimeUnit.MILLISECONDS.toSeconds(ad.requestLatencyMillis)
            params["revenue"] = ad.revenue
            params["revenue_precision"] = ad.revenuePrecision ?: "null precision"
            params["network_name"] = ad.networkName ?: "null network name"
            AnalyticUtils.sendEvent("ads_native: loaded", false, params)
        }

        /**
         * error.code is sent as is, with no -1 fallback, because the error parameter is non-null
         * in this signature.
         */
        override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
            super.onNativeAdLoadFailed(adUnitId, error)
            Log.d(TAG, "onNativeAdLoadFailed: $adUnitId ${error.code} ${error.message}")

            val failedParams: MutableMap<String, Any> = HashMap()
            failedParams["ad_unit_id"] = adId
            failedParams["place_name"] = placeName
            failedParams["code"] = error.code
            failedParams["message"] = error.message ?: "null msg"
            AnalyticUtils.sendEvent("ads_native: failed to load", false, failedParams)
        }

        override fun onNativeAdClicked(ad: MaxAd) {
            super.onNativeAdClicked(ad)
            Log.d(TAG, "onNativeAdClicked: ${ad.adUnitId}")
            val params: MutableMap<String, Any> = HashMap()
            params["ad_unit_id"] = adId
            params["place_name"] = placeName
            params["request_latency"] = ad.requestLatencyMillis
            params["request_latency_seconds"] = TimeUnit.MILLISECONDS.toSeconds(ad.requestLatencyMillis)
            params["revenue"] = ad.revenue
            params["revenue_precision"] = ad.revenuePrecision ?: "null precision"
            params["network_name"] = ad.networkName ?: "null network name"
            AnalyticUtils.sendEvent("ads_native: ad clicked", false, params)

        }

        override fun onNativeAdExpired(ad: MaxAd?) {
            super.onNativeAdExpired(ad)
            Log.d(TAG, "onNativeAdExpired: ${ad?.adUnitId}")

            val params: MutableMap<String, Any> = HashMap()
            params["ad_unit_id"] = adId
            params["place_name"] = placeName
            params["request_latency"] = ad?.requestLatencyMillis ?: "null millis"
            params["request_latency_seconds"] = TimeUnit.MILLISECONDS.toSeconds(ad?.requestLatencyMillis ?: 0L)
            params["revenue"] = ad?.revenue ?: "null revenue"
            params["revenue_precision"] = ad?.revenuePrecision ?: "null precision"
            params["network_name"] = ad?.networkName ?: "null network name"
            AnalyticUtils.sendEvent("ads_native: ad expired", false, params)
        }
    }

    /**
     * Returns a configured loader on which no load has been requested; the caller must start the
     * load itself. Null means either that ads are removed or that the SDK is not initialized yet.
     * Unlike loadInterstitial, this method never starts the SDK, so it yields a loader only after
     * initialize has completed.
     */
    fun initNative(
        adUnitId: String,
        context: Context,
        placeName: String,
        nativeAdListener: NativeAdListener
    ): MaxNativeAdLoader? {

        if (context.getSharedPreferences("adRemoved", Context.MODE_PRIVATE)
                ?.getBoolean("adRemoved", false) == true
        ) {
            AnalyticUtils.sendEvent("InitNative: adRemoved")
            return null
        }

        if (!AppLovinSdk.getInstance(context).isInitialized) {
            Log.d(TAG, "initNative: not initialized")
            return null
        }

        Log.d(TAG, "initNative: $adUnitId")

        // A new loader per call, owned by the caller, with the listener and revenue listener
        // already attached.
        val maxNativeAdLoader = MaxNativeAdLoader(adUnitId, context)
        maxNativeAdLoader.setNativeAdListener(nativeAdListener)
        // Revenue is logged under the native category with the placeName passed to this method,
        // not the listener's own placeName.
        maxNativeAdLoader.setRevenueListener { ad ->
            Log.d(TAG, "onAdRevenuePaid: ${ad?.adUnitId}")
            AnalyticUtils.logPaidAdImpressionNative(context, ad, placeName)
        }

        return maxNativeAdLoader
    }

    /**
     * Base MAX rewarded listener. Its callbacks send "ads_rewarded: ..." events with inline copies
     * of the metric map that getParams builds for interstitials, so a change to that field list
     * has to be made in each override here.
     */
    abstract class RewardedAdListener(val placeName: String, val adId: String) :
        MaxRewardedAdListener {
        override fun onAdLoaded(ad: MaxAd?) {
            Log.d(TAG, "onAdLoaded: ${ad?.adUnitId}")

            val params: MutableMap<String, Any> = HashMap()
            params["ad_unit_id"] = adId
            params["place_name"] = placeName
            params["request_latency"] = ad?.requestLatencyMillis ?: "null millis"
            params["request_latency_seconds"] = TimeUnit.MILLISECONDS.toSeconds(ad?.requestLatencyMillis ?: 0L)
            params["revenue"] = ad?.revenue ?: "null revenue"
            params["revenue_precision"] = ad?.revenuePrecision ?: "null precision"
            params["network_name"] = ad?.networkName ?: "null network name"

            AnalyticUtils.sendEvent("ads_rewarded: loaded", false, params)
        }

        override fun onAdDisplayed(ad: MaxAd?) {
            Log.d(TAG, "onAdDisplayed: ${ad?.adUnitId}")

            val params: MutableMap<String, Any> = HashMap()
            params["ad_unit_id"] = adId
            params["place_name"] = placeName
            params["request_latency"] = ad?.requestLatencyMillis ?: "null millis"
            params["request_latency_seconds"] = TimeUnit.MILLISECONDS.toSeconds(ad?.requestLatencyMillis ?: 0L)
            params["revenue"] = ad?.revenue ?: "null revenue"
            params["revenue_precision"] = ad?.revenuePrecision ?: "null precision"
            params["network_name"] = ad?.networkName ?: "null network name"
            AnalyticUtils.sendEvent("ads_rewarded: showed full screen content", false, params)
        }

        override fun onAdHidden(ad: MaxAd?) {
            Log.d(TAG, "onAdHidden: ${ad?.adUnitId}")

            val params: MutableMap<String, Any> = HashMap()
            params["ad_unit_id"] = adId
            params["place_name"] = placeName
            params["request_latency"] = ad?.requestLatencyMillis ?: "null millis"
            params["request_latency_seconds"] = TimeUnit.MILLISECONDS.toSeconds(ad?.requestLatencyMillis ?: 0L)
            params["revenue"] = ad?.revenue ?: "null revenue"
            params["revenue_precision"] = ad?.revenuePrecision ?: "null precision"
            params["network_name"] = ad?.networkName ?: "null network name"
            AnalyticUtils.sendEvent("ads_rewarded: full screen content dismissed", false, params)
        }

        override fun onAdClicked(ad: MaxAd?) {
            Log.d(TAG, "onAdClicked: ${ad?.adUnitId}")

            val params: MutableMap<String, Any> = HashMap()
            params["ad_unit_id"] = adId
            params["place_name"] = placeName
            params["request_latency"] = ad?.requestLatencyMillis ?: "null millis"
            params["request_latency_seconds"] = TimeUnit.MILLISECONDS.toSeconds(ad?.requestLatencyMillis ?: 0L)
            params["revenue"] = ad?.revenue ?: "null revenue"
            params["revenue_precision"] = ad?.revenuePrecision ?: "null precision"
            params["network_name"] = ad?.networkName ?: "null network name"
            AnalyticUtils.sendEvent("ads_rewarded: ad clicked", false, params)
        }

        override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
            Log.d(TAG, "onAdLoadFailed: $adUnitId ${error?.code} ${error?.message}")

            val failedParams: MutableMap<String, Any> = HashMap()
            failedParams["ad_unit_id"] = adId
            failedParams["place_name"] = placeName
            failedParams["code"] = error?.code ?: -1
            failedParams["message"] = error?.message ?: "null msg"

            AnalyticUtils.sendEvent("ads_rewarded: load failed", false, failedParams)
        }

        /**
         * Unlike the interstitial version, only the error code and message are sent, without the
         * ad's latency, revenue or network.
         */
        override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
            Log.d(TAG, "onAdDisplayFailed: ${ad?.adUnitId} ${error?.code} ${error?.message}")

            val failedParams: MutableMap<String, Any> = HashMap()
            failedParams["ad_unit_id"] = adId
            failedParams["place_name"] = placeName
            failedParams["code"] = error?.code ?: -1
            failedParams["message"] = error?.message ?: "null msg"
            AnalyticUtils.sendEvent("ads_rewarded: show failed", false, failedParams)
        }

        /**
         * Sends the reward amount and label, with -1 and "null label" when no reward object
         * arrives.
         */
        override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
            Log.d(TAG, "onUserRewarded: ${ad?.adUnitId} ${reward?.amount}")

            val params: MutableMap<String, Any> = HashMap()
            params["ad_unit_id"] = adId
            params["place_name"] = placeName
            params["amount"] = reward?.amount ?: -1
            params["label"] = reward?.label ?: "null label"
            AnalyticUtils.sendEvent("ads_rewarded: user rewarded", false, params)
        }

        /**
         * Sends a "video started" event carrying the same metric map as the other rewarded
         * callbacks.
         */
        @Deprecated("Deprecated in Java")
        override fun onRewardedVideoStarted(ad: MaxAd?) {
            Log.d(TAG, "onRewardedVideoStarted: ${ad?.adUnitId}")

            val params: MutableMap<String, Any> = HashMap()
            params["ad_unit_id"] = adId
            params["place_name"] = placeName
            params["request_latency"] = ad?.requestLatencyMillis ?: "null millis"
            params["request_latency_seconds"] = TimeUnit.MILLISECONDS.toSeconds(ad?.requestLatencyMillis ?: 0L)
            params["revenue"] = ad?.revenue ?: "null revenue"
            params["revenue_precision"] = ad?.revenuePrecision ?: "null precision"
            params["network_name"] = ad?.networkName ?: "null network name"
            AnalyticUtils.sendEvent("ads_rewarded: video started", false, params)
        }

        @Deprecated("Deprecated in Java")
        override fun onRewardedVideoCompleted(ad: MaxAd?) {
            Log.d(TAG, "onRewardedVideoCompleted: ${ad?.adUnitId}")

            val params: MutableMap<String, Any> = HashMap()
            params["ad_unit_id"] = adId
            params["place_name"] = placeName
            params["request_latency"] = ad?.requestLatencyMillis ?: "null millis"
            params["request_latency_seconds"] = TimeUnit.MILLISECONDS.toSeconds(ad?.requestLatencyMillis ?: 0L)
            params["revenue"] = ad?.revenue ?: "null revenue"
            params["revenue_precision"] = ad?.revenuePrecision ?: "null precision"
            params["network_name"] = ad?.networkName ?: "null network name"
            AnalyticUtils.sendEvent("ads_rewarded: video completed", false, params)
        }
    }

    /**
     * The rewarded ad is obtained through MaxRewardedAd.getInstance before the adRemoved check, so
     * a MaxRewardedAd is returned either way. When ads are removed, it comes back with no listener
     * set and no load requested.
     */
    fun loadRewarded(
        activity: Activity,
        adUnitId: String,
        placeName: String,
        rewardedAdListener: RewardedAdListener
    ): MaxRewardedAd {

        val rewardedAd =
            MaxRewardedAd.getInstance(adUnitId, activity)

        val prefs: SharedPreferences? = activity.getSharedPreferences("adRemoved", Context.MODE_PRIVATE)
        if (prefs?.getBoolean("adRemoved", false) == true) {
            AnalyticUtils.sendEvent("LoadRewarded: adRemoved")
            return rewardedAd
        }

        // Both listeners are set before loadAd so the load result and paid impressions reach them.
        rewardedAd.setListener(rewardedAdListener)
        rewardedAd.setRevenueListener {
            Log.d(TAG, "onAdRevenuePaid: ${it?.adUnitId}")
            AnalyticUtils.logPaidAdImpressionRewarded(activity, it, placeName)
        }
        rewardedAd.loadAd()

        return rewardedAd
    }

    /**
     * Listener for a MaxAdPlacer. It keeps a Context only to pass to the revenue logger. Each
     * placer event carries the position the placer reports, so an ad can be traced to its slot.
     */
    abstract class NativePlacerListener(val context: Context, val placeName: String, val adId: String) :
        MaxAdPlacer.Listener {
        override fun onAdLoaded(position: Int) {
            Log.d(TAG, "onAdLoaded: $adId $position")

            val params: MutableMap<String, Any> = HashMap()
            params["ad_unit_id"] = adId
            params["place_name"] = placeName
            params["position"] = position
            AnalyticUtils.sendEvent("ads_native_placer: loaded", false, params)
        }

        /**
         * Reports an ad removed at the given position.
         */
        override fun onAdRemoved(position: Int) {
            Log.d(TAG, "onAdRemoved: $adId $position")

            val params: MutableMap<String, Any> = HashMap()
            params["ad_unit_id"] = adId
            params["place_name"] = placeName
            params["position"] = position
            AnalyticUtils.sendEvent("ads_native_placer: ad removed", false, params)
        }

        /**
         * Sends only the revenue fields and network name, with no latency, for clicks on placer
         * ads.
         */
        override fun onAdClicked(ad: MaxAd) {
            Log.d(TAG, "onAdClicked: ${ad.adUnitId}")

            val params: MutableMap<String, Any> = HashMap()
            params["ad_unit_id"] = adId
            params["place_name"] = placeName
            params["revenue"] = ad.revenue
            params["revenue_precision"] = ad.revenuePrecision
            params["network_name"] = ad.networkName
            AnalyticUtils.sendEvent("ads_native_placer: ad clicked", false, params)
        }

        /**
         * Placer revenue arrives through this listener callback and goes to the same native logger
         * that initNative's revenue listener uses.
         */
        override fun onAdRevenuePaid(ad: MaxAd) {
            Log.d(TAG, "onAdRevenuePaid: $adId ${ad.adUnitId}")
            AnalyticUtils.logPaidAdImpressionNative(context, ad, placeName)
        }
    }
    /**
     * Google Mobile Ads full-screen callback shared across ad kinds. The adType value prefixes
     * each event name; for example, AdType.REWARDED gives "REWARDED dismissed". adId is sent under
     * "name" rather than "ad_unit_id", unlike the MAX listeners.
     */
    abstract class CustomFullScreenContentCallback(val adId: String, val adType: AdType) :
        FullScreenContentCallback() {
        override fun onAdClicked() {
            super.onAdClicked()
            Log.d(TAG, "onAdClicked")

            val params: MutableMap<String, Any> = HashMap()
            params["name"] = adId
            AnalyticUtils.sendEvent("$adType clicked", false, params)
        }

        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            Log.d(TAG, "onAdDismissedFullScreenContent")

            val params: MutableMap<String, Any> = HashMap()
            params["name"] = adId
            AnalyticUtils.sendEvent("$adType dismissed", false, params)
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            Log.d(TAG, "onAdFailedToShowFullScreenContent")

            val params: MutableMap<String, Any> = HashMap()
            params["name"] = adId
            params["error_code"] = adError.code
            params["error_message"] = adError.message
            AnalyticUtils.sendEvent("$adType failed to show", false, params)
        }

        override fun onAdImpression() {
            super.onAdImpression()
            Log.d(TAG, "onAdImpression")

            val params: MutableMap<String, Any> = HashMap()
            params["name"] = adId
            AnalyticUtils.sendEvent("$adType impression", false, params)
        }

        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
            Log.d(TAG, "onAdShowedFullScreenContent")

            val params: MutableMap<String, Any> = HashMap()
            params["name"] = adId
            AnalyticUtils.sendEvent("$adType showed", false, params)
        }

        /**
         * Only the constant names matter here, because the string templates use the enum's
         * toString, which yields the name.
         */
        enum class AdType {
            INTERSTITIAL, APP_OPEN, REWARDED
        }
    }

    /**
     * Google Mobile Ads AdListener base for native ads. Each callback calls super, then sends an
     * "ads_native_admob: ..." event with adId under "name".
     */
    abstract class CustomNativeAdListener(val adId: String) : AdListener() {
        override fun onAdClicked() {
            super.onAdClicked()
            Log.d(TAG, "onAdClicked")
            val params: MutableMap<String, Any> = HashMap()
            params["name"] = adId
            AnalyticUtils.sendEvent("ads_native_admob: clicked", false, params)
        }

        override fun onAdClosed() {
            super.onAdClosed()
            Log.d(TAG, "onAdClosed")
            val params: MutableMap<String, Any> = HashMap()
            params["name"] = adId
            AnalyticUtils.sendEvent("ads_native_admob: closed", false, params)
        }

        /**
         * The load error's message appears only in the log line; the event carries just the name.
         */
        override fun onAdFailedToLoad(adError: LoadAdError) {
            super.onAdFailedToLoad(adError)
            Log.d(TAG, "onAdFailedToLoad: ${adError.message}")
            val failedParams: MutableMap<String, Any> = HashMap()
            failedParams["name"] = adId
            AnalyticUtils.sendEvent("ads_native_admob: failed to load", false, failedParams)
        }

        override fun onAdImpression() {
            super.onAdImpression()
            Log.d(TAG, "onAdImpression")
            val params: MutableMap<String, Any> = HashMap()
            params["name"] = adId
            AnalyticUtils.sendEvent("ads_native_admob: impression", false, params)
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            Log.d(TAG, "onAdLoaded")
            val params: MutableMap<String, Any> = HashMap()
            params["name"] = adId
            AnalyticUtils.sendEvent("ads_native_admob: loaded", false, params)
        }

        override fun onAdOpened() {
            super.onAdOpened()
            Log.d(TAG, "onAdOpened")
            val params: MutableMap<String, Any> = HashMap()
            params["name"] = adId
            AnalyticUtils.sendEvent("ads_native_admob: ad opened", false, params)
        }
    }

    /**
     * Load callback for Google interstitials. Its events reuse the INTERSTITIAL enum name as a
     * prefix, so they share the "INTERSTITIAL ..." naming of a CustomFullScreenContentCallback
     * built with that type. A subclass receives the InterstitialAd in onAdLoaded and must keep it
     * to show it, since this base only reports.
     */
    abstract class CustomInterstitialAdLoadCallback(val adId: String) : InterstitialAdLoadCallback() {
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)
            Log.d(TAG, "onAdFailedToLoad: ${loadAdError}")
            val failedParams: MutableMap<String, Any> = HashMap()
            failedParams["name"] = adId
            failedParams["error_code"] = loadAdError.code
            failedParams["error_message"] = loadAdError.message
            AnalyticUtils.sendEvent(
                "${CustomFullScreenContentCallback.AdType.INTERSTITIAL} failed to load", false, failedParams
            )
        }

        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            super.onAdLoaded(interstitialAd)
            Log.d(TAG, "onAdLoaded")
            val params: MutableMap<String, Any> = HashMap()
            params["name"] = adId
            AnalyticUtils.sendEvent(
                "${CustomFullScreenContentCallback.AdType.INTERSTITIAL} loaded", false, params
            )
        }
    }
}
