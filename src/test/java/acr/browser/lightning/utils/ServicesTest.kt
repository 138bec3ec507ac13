/*
 * Checks app services against test hooks under Robolectric. Launch.remoteConfig sets fetched
 * remote config, firestore.testPut and testDocuments write and read Firestore documents, and
 * YandexMetrica.getReportedEvents and Firebase.analytics.loggedEvents expose reported events. The
 * app's own helpers read that state: AppConfigUtils for flags and the start page site,
 * InstallHelper for the install referrer, AnalyticUtils for sessions and revenue events, and
 * AdsWrapper for ad loading. Counts taken at construction or at the start of a test let assertions
 * see only what that test added. reset empties remote config and turns the start-page switch off
 * after each test.
 */
package acr.browser.lightning.utils

import acr.browser.lightning.BrowserApp
import acr.browser.lightning.DefaultBrowserActivity
import acr.browser.lightning.Launch
import acr.browser.lightning.R
import acr.browser.lightning.ads.AdsWrapper
import android.content.ComponentName
import android.content.ContentProvider
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase
import com.yandex.metrica.YandexMetrica
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ServicesTest {

    private val app = RuntimeEnvironment.getApplication()
    private val firestore = FirebaseFirestore.getInstance()
    private val eventsBefore = YandexMetrica.getReportedEvents().size

    @After
    fun reset() {
        Launch.remoteConfig(emptyMap())
        firestore.testPut("start_page_url_switch/switch", mapOf("enabled" to false))
    }

    @Test
    fun getBooleanReadsFetchedValuesOverDefaultsAndTheRefTwinForAValidSource() {
        // Before anything is fetched, ads_inter_adblock reads as its default, false.
        assertFalse(AppConfigUtils.getBoolean(app, "ads_inter_adblock"))
        Launch.remoteConfig(mapOf("ads_inter_adblock" to true, "ads_inter_splash" to false, "ads_inter_adblock_ref" to false))
        assertTrue(AppConfigUtils.getBoolean(app, "ads_inter_adblock"))
        assertFalse(AppConfigUtils.getBoolean(app, "ads_inter_splash"))
        // Not in the fetched map, so this comes from the defaults. A key found in neither place
        // reads as false.
        assertTrue(AppConfigUtils.getBoolean(app, "ads_native_homepage"))
        assertFalse(AppConfigUtils.getBoolean(app, "no_such_flag"))

        // With a valid utm source, getBoolean reads the key's "_ref" twin. ads_inter_adblock_ref
        // was fetched as false. ads_inter_splash_ref was not fetched, so the test expects its
        // default, true.
        BrowserApp.setValidUtmSource(app, true)
        assertFalse(AppConfigUtils.getBoolean(app, "ads_inter_adblock"))
        assertTrue(AppConfigUtils.getBoolean(app, "ads_inter_splash"))
    }

    @Test
    fun enabledStartPageSiteFromFirestoreIsTheFifthPinnedSiteForAValidSource() {
        Launch.idle()
        // The switch is turned on, then the stored copy from the earlier start is cleared so that
        // init behaves like a fresh install.
        firestore.testPut("start_page_url_switch/switch", mapOf("enabled" to true))
        // A new install: the start found the switch off and stored that.
        app.getSharedPreferences("app_config", 0).edit().clear().commit()
        // The first init finds the switch on but no site (as when that fetch fails); a later init gets it.
        val site = firestore.testDocuments("start_page_urls").getValue("8_ref")
        firestore.testPut("start_page_urls/8_ref", emptyMap())
        AppConfigUtils.init(app)
        Launch.idle()
        firestore.testPut("start_page_urls/8_ref", site)
        // The second init finds the switch on and the document present, so getStartPageSite
        // returns that document's site.
        AppConfigUtils.init(app)
        Launch.idle()
        assertEquals("9Gag", AppConfigUtils.getStartPageSite(app).title)

        BrowserApp.setValidUtmSource(app, true)
        // Android creates the manifest's content providers (Picasso's among them) at process start.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.setupContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java), it.authority)
        }
        val activity = Launch.home()
        val sites = activity.findViewById<RecyclerView>(R.id.rv_pinned_sites)
        // Scrolling to position 4 makes the RecyclerView bind that holder. Without it,
        // findViewHolderForAdapterPosition could return null.
        sites.scrollToPosition(4)
        Launch.idle(1000)
        val fifth = sites.findViewHolderForAdapterPosition(4)!!.itemView
        assertEquals("Wikipedia", fifth.findViewById<TextView>(R.id.tv_site_title).text.toString())
        // Picasso shows its placeholder while the icon URL loads (offline it never arrives).
        val icon = fifth.findViewById<ImageView>(R.id.iv_site_icon).drawable
        // createdFromResId shows which resource the drawable came from, here the placeholder.
        assertEquals(R.drawable.ic_webpage, shadowOf(icon).createdFromResId)
        fifth.performClick()
        Launch.idle(1000)
        // The click should load the site into the current tab's WebView.
        assertEquals("https://www.wikipedia.org", shadowOf(activity.currentTab!!.webView).lastLoadedUrl)
    }

    /** Plays the Play Store's install referrer service, answering [referrer]. */
    private fun playStoreAnswers(referrer: String) {
        // Installing a package that declares this service lets the referrer client find it and
        // bind to it.
        val service = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = service.packageName
            versionCode = 80837300
            services = arrayOf(ServiceInfo().apply { packageName = service.packageName; name = service.className })
        })
        shadowOf(app).setComponentNameAndServiceForBindService(service, object : IGetInstallReferrerService.Stub() {
            // The stub's only override returns a bundle holding the given referrer under
            // "install_referrer".
            override fun c(request: Bundle) = bundleOf("install_referrer" to referrer)
        })
    }

    /**
     * Maps document id to fields. Subtracting an earlier key set leaves only the documents added
     * since.
     */
    private fun installs() = firestore.testDocuments("installs_full_referrer")

    @Test
    fun installReferrerWithAValidSourceIsSavedAndRecordedOnce() {
        val before = installs().keys
        val referrer = "utm_source=spring_12_34&utm_medium=cpc"
        playStoreAnswers(referrer)
        InstallHelper.initialize(app)
        Launch.idle()

        // The utm_source value is taken from the referrer, and this one should count as valid.
        assertEquals("spring_12_34", InstallHelper.getReferrer(app))
        assertTrue(BrowserApp.isValidUtmSource(app))
        val added = installs() - before
        assertEquals(1, added.size)
        // The new document keeps the whole referrer string under "referer", along with a
        // timestamp.
        assertEquals(referrer, added.values.single()["referer"])
        assertNotNull(added.values.single()["timestamp"])

        // A later init should not record the same install again, so the count stays at one.
        AppConfigUtils.init(app)
        Launch.idle()
        assertEquals(1, (installs() - before).size)
    }

    @Test
    fun referrerWithoutUtmSourceIsNotSavedAndAnInvalidSourceIsNotMarkedValid() {
        val before = installs().keys
        playStoreAnswers("utm_medium=cpc")
        InstallHelper.initialize(app)
        Launch.idle()
        // With no utm_source present, the stored referrer becomes "no_utm_source" and nothing is
        // written to Firestore.
        assertEquals("no_utm_source", InstallHelper.getReferrer(app))
        assertEquals(0, (installs() - before).size)

        // A part without "=" does not stop the rest from being read.
        playStoreAnswers("utm_source=spring_12&utm_medium=cpc&organic")
        InstallHelper.initialize(app)
        Launch.idle()
        assertEquals("spring_12", InstallHelper.getReferrer(app))
        // "spring_12" is read and saved once, but the test expects it not to count as a valid
        // source.
        assertFalse(BrowserApp.isValidUtmSource(app))
        assertEquals(1, (installs() - before).size)
    }

    @Test
    @Config(instrumentedPackages = ["acr.browser.lightning.utils"]) // so AnalyticUtils reads the looper's clock
    fun everyEventCarriesTheSessionAndANewSessionStartsAfterAMinuteAway() {
        val activity = Robolectric.buildActivity(DefaultBrowserActivity::class.java, Launch.launcherIntent()).setup()
        Launch.idle(1000)
        // Pauses and stops the activity, moves the looper clock ahead by millis, resumes, sends
        // one event and returns the session_id on that event.
        fun sessionAfterAway(millis: Long): Any? {
            activity.pause().stop()
            Launch.idle(millis)
            activity.start().resume()
            AnalyticUtils.sendEvent("test")
            return YandexMetrica.getReportedEvents().last().attributes!!["session_id"]
        }
        // 59 s away keeps session 1, while 61 s away starts session 2.
        assertEquals(1L, sessionAfterAway(59_000))
        assertEquals(2L, sessionAfterAway(61_000))
        val events = YandexMetrica.getReportedEvents().drop(eventsBefore)
        assertTrue(events.all { it.attributes!!.containsKey("session_id") })
        // The last event, sent in the second session, also carries session_2 set to true.
        assertEquals(true, events.last().attributes!!["session_2"])
    }

    /**
     * A dynamic proxy for MaxAd. Any method returning a primitive double gives the revenue, a
     * String gives "test", a MaxAdFormat gives INTERSTITIAL, and any other type gives null.
     */
    private fun paid(revenue: Double) = Proxy.newProxyInstance(MaxAd::class.java.classLoader, arrayOf(MaxAd::class.java)) { _, method, _ ->
        when (method.returnType) {
            Double::class.javaPrimitiveType -> revenue
            String::class.java -> "test"
            MaxAdFormat::class.java -> MaxAdFormat.INTERSTITIAL
            else -> null
        }
    } as MaxAd

    @Test
    fun paidRevenueAddsUpToAdRevenue001AndSendsEachLtvThresholdOnce() {
        val before = Firebase.analytics.loggedEvents.size
        // Only revenue and lifetime-value events logged since `before`.
        fun sent() = Firebase.analytics.loggedEvents.drop(before).filter { it.name.startsWith("ad_revenue") || it.name.startsWith("ad_ltv") }
        listOf(0.004, 0.004).forEach { AnalyticUtils.logPaidAdImpressionInterstitial(app, paid(it), "test") }
        // Two interstitials total 0.008, which is below 0.01, so nothing is sent yet.
        assertEquals(emptyList<String>(), sent().map { it.name })
        AnalyticUtils.logPaidAdImpressionInterstitial(app, paid(0.004), "test")
        // A third brings the total to 0.012. One event is sent with that value, compared within
        // 1e-9 to allow for floating-point error.
        assertEquals(0.012, sent().single().params.getDouble("value"), 1e-9)

        listOf(0.02, 0.07, 0.001).forEach { AnalyticUtils.logPaidAdImpressionNative(app, paid(it), "test") }
        // Running totals: 0.02 takes lifetime value to 0.032, which sends ad_revenue_001 and
        // ad_ltv_003. 0.07 takes it to 0.102, which sends ad_revenue_001 and then ad_ltv_005,
        // ad_ltv_008 and ad_ltv_01. 0.001 sends nothing, since neither its revenue nor the new
        // total of 0.103 reaches a threshold.
        assertEquals(
            listOf("ad_revenue_001", "ad_revenue_001", "ad_ltv_003", "ad_revenue_001", "ad_ltv_005", "ad_ltv_008", "ad_ltv_01"),
            sent().map { it.name }
        )
    }

    /**
     * Polls for up to 15 s, running the main looper for 50 ms and sleeping 50 ms of real time on
     * each pass. It returns on timeout without failing, so the assertion that follows reports the
     * problem.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.nanoTime() + 15_000_000_000L // the SDK answers from its own threads
        while (!done() && System.nanoTime() < deadline) {
            Launch.idle(50)
            Thread.sleep(50)
        }
    }

    @Test
    fun adsInitializeThenLoadsReachTheirListenersAndNothingLoadsWhenAdsAreRemoved() {
        var initialized = false
        // The override calls super before setting the flag, so the wrapper's own handling still
        // runs.
        AdsWrapper.initialize(app, object : AdsWrapper.InitializationListener() {
            override fun onAdsInitialized() {
                super.onAdsInitialized()
                initialized = true
            }
        })
        waitFor { initialized }
        // Checks both the listener callback and the SDK's own state.
        assertTrue(initialized && AppLovinSdk.getInstance(app).isInitialized)

        val activity = Launch.start()
        val failed = mutableListOf<String>()
        var loading = false
        val interstitial = object : AdsWrapper.InterstitialAdListener("test", AdsWrapper.ID_INTERSTITIAL_GENERAL) {
            override fun onAdsStartLoading(maxInterstitialAd: MaxInterstitialAd) {
                super.onAdsStartLoading(maxInterstitialAd)
                loading = true
            }
            override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                super.onAdLoadFailed(adUnitId, error)
                failed += "interstitial"
            }
        }
        val rewarded = object : AdsWrapper.RewardedAdListener("test", AdsWrapper.ID_REWARDED_PROXY_CONNECT) {
            override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                super.onAdLoadFailed(adUnitId, error)
                failed += "rewarded"
            }
        }
        val native = object : AdsWrapper.NativeAdListener("test", AdsWrapper.ID_NATIVE_HOMEPAGE) {
            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                super.onNativeAdLoadFailed(adUnitId, error)
                failed += "native"
            }
        }
        // Each load is expected to end in its listener's failure callback. The test passes once
        // all three kinds have failed.
        AdsWrapper.loadInterstitial(activity, "test", AdsWrapper.ID_INTERSTITIAL_GENERAL, interstitial)
        AdsWrapper.loadRewarded(activity, AdsWrapper.ID_REWARDED_PROXY_CONNECT, "test", rewarded)
        AdsWrapper.initNative(AdsWrapper.ID_NATIVE_HOMEPAGE, activity, "test", native)!!.loadAd()
        waitFor { failed.size == 3 }
        assertEquals(setOf("interstitial", "rewarded", "native"), failed.toSet())

        // With adRemoved stored as true, none of the three should start a load.
        activity.getSharedPreferences("adRemoved", 0).edit().putBoolean("adRemoved", true).commit()
        loading = false
        AdsWrapper.loadInterstitial(activity, "test", AdsWrapper.ID_INTERSTITIAL_GENERAL, interstitial)
        AdsWrapper.loadRewarded(activity, AdsWrapper.ID_REWARDED_PROXY_CONNECT, "test", rewarded)
        // initNative returns null instead of a loader, and the interstitial never reaches
        // onAdsStartLoading.
        assertNull(AdsWrapper.initNative(AdsWrapper.ID_NATIVE_HOMEPAGE, activity, "test", native))
        assertFalse(loading)
        val names = YandexMetrica.getReportedEvents().drop(eventsBefore).map { it.name }
        // The skipped loads are reported with "adRemoved" event names, next to the earlier
        // initialization success.
        assertTrue(names.containsAll(listOf("ads: initialize: success", "LoadInterstitial: adRemoved", "LoadRewarded: adRemoved")))
    }
}
