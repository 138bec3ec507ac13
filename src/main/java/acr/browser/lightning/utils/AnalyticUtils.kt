/*
 * Sends analytics events and ad-revenue reports to Firebase Analytics and AppMetrica
 * (YandexMetrica), and keeps a session counter and two revenue totals in one private
 * SharedPreferences file. The AdMob entry points attach paid-event listeners, and the AppLovin MAX
 * entry points are called directly with a MaxAd. Each revenue path runs four steps: add to a
 * small-revenue bucket that emits ad_revenue_001 at 0.01, log ad_impression and
 * paid_ad_impression, report an AdRevenue to AppMetrica, and add to a lifetime total that emits
 * each ad_ltv_* milestone once. tryUpdateAppSessionId and updateAppLastTime maintain the session
 * counter, which sendEvent attaches to every custom event.
 */
package acr.browser.lightning.utils

import acr.browser.lightning.BrowserApp
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.applovin.mediation.MaxAd
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.yandex.metrica.AdRevenue
import com.yandex.metrica.AdType
import com.yandex.metrica.YandexMetrica
import java.math.BigDecimal
import java.util.Currency

/**
 * Stateless apart from SharedPreferences: every method reopens the file named SP_NAME, so all
 * state survives restarts. The Double totals are stored as strings because SharedPreferences has
 * no double type.
 */
object AnalyticUtils {
    /**
     * Session counter key; reads default to 0 until tryUpdateAppSessionId first writes it.
     */
    private const val KEY_SESSION_NUMBER = "id"
    private const val KEY_LAST_UPDATE = "last_update"
    private const val KEY_APPMETRICA_DEVICE_ID = "appmetrica_DEVICE_ID"
    /**
     * Running bucket fed by both the AdMob and MAX paths, and reset to "0.0" each time it reaches
     * 0.01 and ad_revenue_001 is sent.
     */
    private const val KEY_VALUE_MICROS = "value_micros"
    /**
     * Lifetime revenue total shared by both ad paths; nothing in this object ever resets it.
     */
    private const val KEY_VALUE_LTV = "value_ltv"
    /**
     * 1000 * 60 * 1 = 60000 ms, the idle gap after which tryUpdateAppSessionId starts a new
     * session.
     */
    private const val TIMEOUT = 1000 * 60 * 1
    private const val SP_NAME = "AnalyticUtils"
    /**
     * Each AD_LTV_* string is both a Firebase event name and a boolean preference key that marks
     * the milestone as already sent.
     */
    private const val AD_LTV_003 = "ad_ltv_003"
    private const val AD_LTV_005 = "ad_ltv_005"
    private const val AD_LTV_008 = "ad_ltv_008"
    private const val AD_LTV_01 = "ad_ltv_01"
    private const val AD_LTV_02 = "ad_ltv_02"
    private const val AD_LTV_03 = "ad_ltv_03"
    private const val AD_LTV_04 = "ad_ltv_04"
    private const val AD_LTV_05 = "ad_ltv_05"
    private const val AD_LTV_06 = "ad_ltv_06"
    private const val AD_LTV_07 = "ad_ltv_07"
    private const val AD_LTV_08 = "ad_ltv_08"
    private const val AD_LTV_09 = "ad_ltv_09"
    private const val AD_LTV_1 = "ad_ltv_1"

    private const val TAG = "AnalyticUtils"

    /**
     * If the caller passes a map, that same map is mutated and gains the session keys. Example:
     * with session 3 the event carries session_id=3 and session_3=true. If BrowserApp.instance is
     * null, no session keys are added.
     */
    fun sendEvent(event: String, needFirebase: Boolean = false, params: MutableMap<String, Any>? = null) {
        val mutableParams = params ?: mutableMapOf()
        BrowserApp.instance?.let {
            val sessionNumber = getSessionId(it)
            mutableParams["session_id"] = sessionNumber
            mutableParams["session_$sessionNumber"] = true
        }
        if (needFirebase) {
            // Firebase receives every value as a string through toString(), so numbers and
            // booleans lose their type there.
            val param = Bundle()
            for (p in mutableParams) {
                param.putString(p.key, p.value.toString())
            }
            Firebase.analytics.logEvent(event, param)
        }
        Log.d(TAG, "$event: ${mutableParams.map { "${it.key}: ${it.value}" }.joinToString()}")
        // AppMetrica always receives the event, whatever needFirebase is, with the values keeping
        // their original types.
        YandexMetrica.reportEvent(event, mutableParams)
    }

    /**
     * Logs nothing now; it only registers a listener, and the four steps run each time the SDK
     * reports a paid event. Micros become units by dividing by 1000000, so 25000 micros gives
     * 0.025.
     */
    fun logPaidAdImpressionAdmobInterstitial(context: Context, interstitialAd: InterstitialAd) {
        interstitialAd.setOnPaidEventListener { adValue ->
            val currencyCode = adValue.currencyCode
            val valueMicros = adValue.valueMicros
            val mediationAdapterClassName = interstitialAd.responseInfo.mediationAdapterClassName
            logRevenueAdmob(context, valueMicros.toDouble() / 1000000L, currencyCode)
            logPaidAdImpressionAdmob(
                mediationAdapterClassName,
                adValue,
                "interstitialAd",
                interstitialAd.adUnitId
            )
            // AppMetrica takes the raw micros as a Long, unlike the other three steps, which get
            // whole units.
            logAppMetricaAdmob(valueMicros, currencyCode, adValue.precisionType.toString(), AdType.INTERSTITIAL, mediationAdapterClassName)
            logLtvAdmob(context, valueMicros.toDouble() / 1000000L, currencyCode)
        }
    }

    private fun logPaidAdImpressionAdmob(mediationAdapterClassName: String?, adValue: AdValue, format: String, adUnitName: String) {
        // The same Bundle is sent under both event names, so the two events carry identical
        // parameters.
        val param = Bundle()
        param.putString("ad_platform", "AdMob")
        param.putString("ad_source", mediationAdapterClassName)
        param.putString("ad_format", format)
        param.putString("ad_unit_name", adUnitName)
        val valueMicros = adValue.valueMicros
        param.putDouble("value", valueMicros.toDouble() / 1000000L)
        // Keeps the exact micros as a string next to the Double value in units.
        param.putString("valuemicros", valueMicros.toString())
        param.putString("currency", adValue.currencyCode)
        param.putString("precision", adValue.precisionType.toString())
        Firebase.analytics.logEvent("ad_impression", param)
        Firebase.analytics.logEvent("paid_ad_impression", param)
    }

    /**
     * Same flow as the interstitial variant, but the caller supplies the ad unit name instead of
     * reading it from the ad.
     */
    fun logPaidAdImpressionAdmobNative(context: Context, nativeAd: NativeAd, adUnitName: String) {
        nativeAd.setOnPaidEventListener { adValue ->
            val currencyCode = adValue.currencyCode
            val valueMicros = adValue.valueMicros
            // responseInfo may be null here, which gives a null ad_source; AppMetrica then falls
            // back to "Admob".
            val mediationAdapterClassName = nativeAd.responseInfo?.mediationAdapterClassName
            logRevenueAdmob(context, valueMicros.toDouble() / 1000000L, currencyCode)
            logPaidAdImpressionAdmob(
                mediationAdapterClassName,
                adValue,
                "nativeAd",
                adUnitName
            )
            logAppMetricaAdmob(valueMicros, currencyCode, adValue.precisionType.toString(), AdType.NATIVE, mediationAdapterClassName)
            logLtvAdmob(context, valueMicros.toDouble() / 1000000L, currencyCode)
        }
    }

    fun logPaidAdImpressionInterstitial(context: Context, ad: MaxAd, placeName: String) {
        // A zero or negative revenue skips all four steps. Instead it sends a diagnostic event
        // through sendEvent with needFirebase false, so only AppMetrica receives it, along with
        // the session keys.
        if (ad.revenue <= 0.0) {
            Log.d(TAG, "logPaidAdImpressionInterstitial: revenue <= 0")
            sendEvent("logPaidAdImpressionInterstitial: revenue <= 0")
            return
        }
        // The steps run in this fixed order: bucket, impression events, AppMetrica, then lifetime
        // total.
        logRevenue(context, ad)
        logPaidAdImpression(ad)
        logAppMetrica(ad, AdType.INTERSTITIAL, placeName)
        logLtv(context, ad)
    }

    fun logPaidAdImpressionNative(context: Context, ad: MaxAd, placeName: String) {
        // Same guard and step order as the interstitial entry point, but the ad is reported to
        // AppMetrica as NATIVE.
        if (ad.revenue <= 0.0) {
            Log.d(TAG, "logPaidAdImpressionNative: revenue <= 0")
            sendEvent("logPaidAdImpressionNative: revenue <= 0")
            return
        }
        Log.d(TAG, "logPaidAdImpressionInterstitial: ${ad.revenue}, ${ad.networkName}, ${ad.adUnitId}, ${ad.revenuePrecision}, USD")
        logRevenue(context, ad)
        logPaidAdImpression(ad)
        logAppMetrica(ad, AdType.NATIVE, placeName)
        logLtv(context, ad)
    }

    fun logPaidAdImpressionRewarded(context: Context, maxAd: MaxAd, placeName: String) {
        // Same guard and step order, but the ad is reported to AppMetrica as REWARDED.
        if (maxAd.revenue <= 0.0) {
            Log.d(TAG, "logPaidAdImpressionRewrded: revenue <= 0")
            sendEvent("logPaidAdImpressionRewrded: revenue <= 0")
            return
        }
        Log.d(TAG, "logPaidAdImpressionInterstitial: ${maxAd.revenue}, ${maxAd.networkName}, ${maxAd.adUnitId}, ${maxAd.revenuePrecision}, USD")
        logRevenue(context, maxAd)
        logPaidAdImpression(maxAd)
        logAppMetrica(maxAd, AdType.REWARDED, placeName)
        logLtv(context, maxAd)
    }

    private fun logPaidAdImpression(ad: MaxAd) {
        val param = Bundle()
        var networkName = ad.networkName
        // An empty network name is replaced so that ad_source is never blank.
        if (networkName.isEmpty()) networkName = "AppLovin"
        param.putString("ad_platform", "AppLovin")
        param.putString("ad_source", networkName)
        param.putString("ad_format", ad.format.label)
        param.putString("ad_unit_name", ad.adUnitId)
        param.putDouble("value", ad.revenue)
        param.putString("currency", "USD")
        param.putString("precision", ad.revenuePrecision)
        // Micros are derived from the Double revenue, so 0.0004 gives the string "400.0" rather
        // than an integer.
        param.putString("valuemicros", (ad.revenue * 1000000L).toString())
        Firebase.analytics.logEvent("ad_impression", param)
        Firebase.analytics.logEvent("paid_ad_impression", param)
    }

    /**
     * revenue is in whole currency units, not micros.
     */
    private fun logRevenueAdmob(context: Context, revenue: Double, currencyCode: String) {
        Log.d(TAG, "logRevenue: valueMicros=$revenue")
        addValueMicros(context, revenue)
        val newValueMicros = getValueMicros(context)
        // The bucket and this check are shared with the MAX path. Example: three ads of 0.004 give
        // totals of 0.004 and 0.008 with no event, then 0.012, which sends value 0.012 and resets
        // the bucket.
        if (newValueMicros >= 0.01) {
            val param = Bundle()
            param.putDouble("value", newValueMicros)
            param.putString("currency", currencyCode)
            Firebase.analytics.logEvent("ad_revenue_001", param)
            YandexMetrica.reportEvent("ad_revenue_001")
            // Below the threshold the total stays persisted and keeps growing across calls and app
            // restarts.
            resetValueMicros(context)
        }
    }

    private fun logLtvAdmob(context: Context, revenue: Double, currencyCode: String) {
        Log.d(TAG, "logLtv: valueMicros=$revenue")
        addValueLtv(context, revenue)
        val newValueLtv = getValueLtv(context)
        // The Bundle is built once with the new total, so every milestone fired in this call
        // reports the same value.
        val param = Bundle()
        param.putDouble("value", newValueLtv)
        param.putString("currency", currencyCode)
        // The checks are independent, not else-if, so one large revenue can fire several
        // milestones at once. Example: a total jumping from 0.02 to 0.12 sends ad_ltv_003,
        // ad_ltv_005, ad_ltv_008 and ad_ltv_01, each with value 0.12.
        if (newValueLtv >= 0.03 && !isValueLtvSend(context, AD_LTV_003)) {
            Firebase.analytics.logEvent(AD_LTV_003, param)
            setIsValueLtvSend(context, AD_LTV_003)
        }
        if (newValueLtv >= 0.05 && !isValueLtvSend(context, AD_LTV_005)) {
            Firebase.analytics.logEvent(AD_LTV_005, param)
            setIsValueLtvSend(context, AD_LTV_005)
        }
        if (newValueLtv >= 0.08 && !isValueLtvSend(context, AD_LTV_008)) {
            Firebase.analytics.logEvent(AD_LTV_008, param)
            setIsValueLtvSend(context, AD_LTV_008)
        }
        if (newValueLtv >= 0.1 && !isValueLtvSend(context, AD_LTV_01)) {
            Firebase.analytics.logEvent(AD_LTV_01, param)
            setIsValueLtvSend(context, AD_LTV_01)
        }
        if (newValueLtv >= 0.2 && !isValueLtvSend(context, AD_LTV_02)) {
            Firebase.analytics.logEvent(AD_LTV_02, param)
            setIsValueLtvSend(context, AD_LTV_02)
        }
        if (newValueLtv >= 0.3 && !isValueLtvSend(context, AD_LTV_03)) {
            Firebase.analytics.logEvent(AD_LTV_03, param)
            setIsValueLtvSend(context, AD_LTV_03)
        }
        if (newValueLtv >= 0.4 && !isValueLtvSend(context, AD_LTV_04)) {
            Firebase.analytics.logEvent(AD_LTV_04, param)
            setIsValueLtvSend(context, AD_LTV_04)
        }
        if (newValueLtv >= 0.5 && !isValueLtvSend(context, AD_LTV_05)) {
            Firebase.analytics.logEvent(AD_LTV_05, param)
            setIsValueLtvSend(context, AD_LTV_05)
        }
        if (newValueLtv >= 0.6 && !isValueLtvSend(context, AD_LTV_06)) {
            Firebase.analytics.logEvent(AD_LTV_06, param)
            setIsValueLtvSend(context, AD_LTV_06)
        }
        if (newValueLtv >= 0.7 && !isValueLtvSend(context, AD_LTV_07)) {
            Firebase.analytics.logEvent(AD_LTV_07, param)
            setIsValueLtvSend(context, AD_LTV_07)
        }
        if (newValueLtv >= 0.8 && !isValueLtvSend(context, AD_LTV_08)) {
            Firebase.analytics.logEvent(AD_LTV_08, param)
            setIsValueLtvSend(context, AD_LTV_08)
        }
        if (newValueLtv >= 0.9 && !isValueLtvSend(context, AD_LTV_09)) {
            Firebase.analytics.logEvent(AD_LTV_09, param)
            setIsValueLtvSend(context, AD_LTV_09)
        }
        // Once every flag is set, later calls still add to the total but send no milestone events.
        if (newValueLtv >= 1 && !isValueLtvSend(context, AD_LTV_1)) {
            Firebase.analytics.logEvent(AD_LTV_1, param)
            setIsValueLtvSend(context, AD_LTV_1)
        }
    }

    /**
     * Matches logRevenueAdmob except that MAX revenue is always labelled USD; it writes to the
     * same bucket key.
     */
    private fun logRevenue(context: Context, ad: MaxAd) {
        // Accumulated in the same unit (USD) as the AdMob path and the thresholds
        val revenue = ad.revenue
        Log.d(TAG, "logRevenue: valueMicros=$revenue")
        addValueMicros(context, revenue)
        val newValueMicros = getValueMicros(context)
        if (newValueMicros >= 0.01) {
            val param = Bundle()
            param.putDouble("value", newValueMicros)
            param.putString("currency", "USD")
            Firebase.analytics.logEvent("ad_revenue_001", param)
            YandexMetrica.reportEvent("ad_revenue_001")
            resetValueMicros(context)
        }
    }

    /**
     * Matches logLtvAdmob and shares its total and flags, so AdMob and MAX revenue add up together
     * and each milestone fires once across both.
     */
    private fun logLtv(context: Context, ad: MaxAd) {
        // Accumulated in the same unit (USD) as the AdMob path and the thresholds
        val revenue = ad.revenue
        Log.d(TAG, "logLtv: valueMicros=$revenue")
        addValueLtv(context, revenue)
        val newValueLtv = getValueLtv(context)
        val param = Bundle()
        param.putDouble("value", newValueLtv)
        param.putString("currency", "USD")
        if (newValueLtv >= 0.03 && !isValueLtvSend(context, AD_LTV_003)) {
            Firebase.analytics.logEvent(AD_LTV_003, param)
            setIsValueLtvSend(context, AD_LTV_003)
        }
        if (newValueLtv >= 0.05 && !isValueLtvSend(context, AD_LTV_005)) {
            Firebase.analytics.logEvent(AD_LTV_005, param)
            setIsValueLtvSend(context, AD_LTV_005)
        }
        if (newValueLtv >= 0.08 && !isValueLtvSend(context, AD_LTV_008)) {
            Firebase.analytics.logEvent(AD_LTV_008, param)
            setIsValueLtvSend(context, AD_LTV_008)
        }
        if (newValueLtv >= 0.1 && !isValueLtvSend(context, AD_LTV_01)) {
            Firebase.analytics.logEvent(AD_LTV_01, param)
            setIsValueLtvSend(context, AD_LTV_01)
        }
        if (newValueLtv >= 0.2 && !isValueLtvSend(context, AD_LTV_02)) {
            Firebase.analytics.logEvent(AD_LTV_02, param)
            setIsValueLtvSend(context, AD_LTV_02)
        }
        if (newValueLtv >= 0.3 && !isValueLtvSend(context, AD_LTV_03)) {
            Firebase.analytics.logEvent(AD_LTV_03, param)
            setIsValueLtvSend(context, AD_LTV_03)
        }
        if (newValueLtv >= 0.4 && !isValueLtvSend(context, AD_LTV_04)) {
            Firebase.analytics.logEvent(AD_LTV_04, param)
            setIsValueLtvSend(context, AD_LTV_04)
        }
        if (newValueLtv >= 0.5 && !isValueLtvSend(context, AD_LTV_05)) {
            Firebase.analytics.logEvent(AD_LTV_05, param)
            setIsValueLtvSend(context, AD_LTV_05)
        }
        if (newValueLtv >= 0.6 && !isValueLtvSend(context, AD_LTV_06)) {
            Firebase.analytics.logEvent(AD_LTV_06, param)
            setIsValueLtvSend(context, AD_LTV_06)
        }
        if (newValueLtv >= 0.7 && !isValueLtvSend(context, AD_LTV_07)) {
            Firebase.analytics.logEvent(AD_LTV_07, param)
            setIsValueLtvSend(context, AD_LTV_07)
        }
        if (newValueLtv >= 0.8 && !isValueLtvSend(context, AD_LTV_08)) {
            Firebase.analytics.logEvent(AD_LTV_08, param)
            setIsValueLtvSend(context, AD_LTV_08)
        }
        if (newValueLtv >= 0.9 && !isValueLtvSend(context, AD_LTV_09)) {
            Firebase.analytics.logEvent(AD_LTV_09, param)
            setIsValueLtvSend(context, AD_LTV_09)
        }
        if (newValueLtv >= 1 && !isValueLtvSend(context, AD_LTV_1)) {
            Firebase.analytics.logEvent(AD_LTV_1, param)
            setIsValueLtvSend(context, AD_LTV_1)
        }
    }

    /**
     * On a first run lastAppUse is 0, so the id goes from 0 to 1 and the timestamp is seeded.
     * Later calls only compare times. Example: with a last use at 10:00:00, a call at 10:00:45
     * (45000 ms) changes nothing, while a call at 10:01:30 increments the id.
     */
    fun tryUpdateAppSessionId(appContext: Context) {
        Log.d(TAG, "tryUpdateAppSessionId")
        val sessionNumber = getSessionId(appContext)
        val lastAppUse = getAppLastUsed(appContext)
        val now = System.currentTimeMillis()
        if (now - lastAppUse >= TIMEOUT || lastAppUse == 0L) setSessionId(appContext, sessionNumber + 1)
        // The timestamp is written here only on a first run. Otherwise it moves only through
        // updateAppLastTime, so without that call every check after a minute increments the id
        // again.
        if (lastAppUse == 0L) setAppLastUsed(appContext, now)
    }

    /**
     * Sets the reference time that the next tryUpdateAppSessionId measures the 60000 ms gap from.
     */
    fun updateAppLastTime(appContext: Context) {
        Log.d(TAG, "updateAppLastTime")
        val now = System.currentTimeMillis()
        setAppLastUsed(appContext, now)
    }

    /**
     * Also read by sendEvent for every event, which is why it logs on each call.
     */
    private fun getSessionId(appContext: Context): Long {
        val sp = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val res = sp.getLong(KEY_SESSION_NUMBER, 0)
        Log.d(TAG, "getSessionId: $res")
        return res
    }

    private fun setSessionId(appContext: Context, id: Long) {
        Log.d(TAG, "setSessionId: $id")
        val sp = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        // apply() writes asynchronously, and the in-memory value is visible to the next read at
        // once.
        sp.edit().putLong(KEY_SESSION_NUMBER, id).apply()
    }

    private fun getAppLastUsed(appContext: Context): Long {
        return appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(
            KEY_LAST_UPDATE,
            0L
        )
    }

    private fun setAppLastUsed(appContext: Context, time: Long) {
        return appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
            .putLong(KEY_LAST_UPDATE, time)
            .apply()
    }

    /**
     * Stores the id under its own key; nothing here reads the value back except the emptiness
     * check below.
     */
    fun saveAppMetricaDeviceId(context: Context, deviceId: String) {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        sp.edit().putString(KEY_APPMETRICA_DEVICE_ID, deviceId).apply()
    }

    fun isSavedAppMetricaDeviceId(context: Context): Boolean {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        // A missing key or an empty stored string both give false; any non-empty string counts as
        // saved.
        return sp.getString(KEY_APPMETRICA_DEVICE_ID, "").orEmpty().isNotEmpty()
    }

    private fun resetValueMicros(context: Context) {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        sp.edit().putString(KEY_VALUE_MICROS, "0.0").apply()
    }

    private fun addValueMicros(context: Context, value: Double) {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val currentValue = sp.getString(KEY_VALUE_MICROS, "0.0").orEmpty().toDouble()
        val newValue = currentValue + value
        Log.d(TAG, "currentValue=$currentValue; newValue=$newValue")
        sp.edit().putString(KEY_VALUE_MICROS, newValue.toString()).apply()
    }

    private fun getValueMicros(context: Context): Double {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        return (sp.getString(KEY_VALUE_MICROS, "0.0") ?: "0.0").toDouble()
    }

    private fun addValueLtv(context: Context, value: Double) {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        // Same read-add-write as addValueMicros, applied to the lifetime total.
        val currentValue = (sp.getString(KEY_VALUE_LTV, "0.0") ?: "0.0").toDouble()
        val newValue = currentValue + value
        Log.d(TAG, "currentValue=$currentValue; newValue=$newValue")
        sp.edit().putString(KEY_VALUE_LTV, newValue.toString()).apply()
    }

    private fun getValueLtv(context: Context): Double {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        return (sp.getString(KEY_VALUE_LTV, "0.0") ?: "0.0").toDouble()
    }

    /**
     * The key is the milestone event name itself; an unsent milestone has no entry and reads as
     * false.
     */
    private fun isValueLtvSend(context: Context, key: String): Boolean {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        return sp.getBoolean(key, false)
    }

    private fun setIsValueLtvSend(context: Context, key: String) {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        return sp.edit().putBoolean(key, true).apply()
    }

    /**
     * The network is the mediation adapter class name, or "Admob" when that is null.
     * Currency.getInstance throws IllegalArgumentException for a code it does not recognise.
     */
    private fun logAppMetricaAdmob(valueMicros: Long, currencyCode: String, precisionType: String, adType: AdType, mediationAdapterClassName: String?) {
        val adRevenue = AdRevenue
            .newBuilder(valueMicros, Currency.getInstance(currencyCode))
            .withAdNetwork(mediationAdapterClassName ?: "Admob")
            .withAdType(adType)
            .withPrecision(precisionType)
            .build()
        YandexMetrica.reportAdRevenue(adRevenue)
    }

    private fun logAppMetrica(ad: MaxAd, adType: AdType, placeName: String) {
        var networkName = ad.networkName
        if (networkName.isEmpty()) networkName = "AppLovin"
        // BigDecimal(Double) keeps the double's exact binary value rather than its short decimal
        // form. placeName is used as both placement id and unit name, and the MAX network
        // placement is used as the placement name.
        val adRevenue = AdRevenue
            .newBuilder(BigDecimal(ad.revenue), Currency.getInstance("USD"))
            .withAdNetwork(networkName)
            .withAdPlacementId(placeName)
            .withAdPlacementName(ad.networkPlacement)
            .withAdType(adType)
            .withAdUnitId(ad.adUnitId)
            .withAdUnitName(placeName)
            .withPrecision(ad.revenuePrecision)
            .build()
        YandexMetrica.reportAdRevenue(adRevenue)
    }
}
