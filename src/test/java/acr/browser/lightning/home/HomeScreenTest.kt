/*
 * Exercises the home screen: pinned sites, the search entry, and the ad-block, history and proxy
 * switches stored in user preferences. It also covers the proxy dialog and its rewarded wait, the
 * offer timer read from shared preferences, the exit dialog, the native ad, the host bitmap, the
 * typed search hint and premium state. The helpers bind FragmentHomeBinding to the current
 * fragment's view on each call, so they follow a fragment that is recreated after navigation. The
 * teardown resets remote config, the proxy system properties and the premium flag, which tests
 * change.
 */
package acr.browser.lightning.home

import acr.browser.lightning.BrowserApp
import acr.browser.lightning.Launch
import acr.browser.lightning.R
import acr.browser.lightning.browser.BrowserActivity
import acr.browser.lightning.browser.proxy.LOCAL_PROXIES
import acr.browser.lightning.browser.proxy.ProxyChoice
import acr.browser.lightning.browser.proxy.clearProxyProperties
import acr.browser.lightning.browser.proxy.destination
import acr.browser.lightning.browser.proxy.idleUntil
import acr.browser.lightning.browser.proxy.resId
import acr.browser.lightning.browser.proxy.serveProxyList
import acr.browser.lightning.browser.proxy.setOnline
import acr.browser.lightning.databinding.FragmentHomeBinding
import acr.browser.lightning.paywall.PAYWALL_TYPE_BUNDLE
import acr.browser.lightning.paywall.PaywallType
import acr.browser.lightning.search.fragment.HomeSearchViewModel
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.adapty.Adapty
import com.yandex.metrica.YandexMetrica
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    /**
     * Getters are evaluated on each access, so the preferences are always read from the
     * application's current component.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = (app as BrowserApp).applicationComponent.userPreferencesProvider.get()

    @After
    fun tearDown() {
        Launch.remoteConfig(emptyMap())
        clearProxyProperties()
        Adapty.testSetPremium(false)
    }

    private fun fragment(activity: BrowserActivity) = Launch.currentFragment(activity) as HomeFragment

    /**
     * bind wraps views that already exist; it inflates nothing.
     */
    private fun views(activity: BrowserActivity) = FragmentHomeBinding.bind(fragment(activity).requireView())

    /**
     * Gives null when no snackbar text view is in the decor view.
     */
    private fun snackbar(activity: Activity) = activity.window.decorView
        .findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /**
     * Scrolling first makes the list bind a holder for a position that may be off screen. The 100
     * ms idle lets layout run, and !! fails if the holder is still missing.
     */
    private fun sitePosition(list: RecyclerView, position: Int) = list.run {
        scrollToPosition(position)
        Launch.idle(100)
        findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Reads a title for every adapter item, scrolling to each one, not just the visible rows.
     */
    private fun titles(list: RecyclerView) = (0 until list.adapter!!.itemCount)
        .map { sitePosition(list, it).findViewById<TextView>(R.id.tv_site_title).text.toString() }

    @Test
    fun pinnedSitesShowFiveSitesAlsoAfterSearchAndATapOpensItsUrlInTheTab() {
        val activity = Launch.home()
        val sites = listOf("Facebook", "Amazon", "Binance", "Ebay", "9Gag")
        // The five pinned sites must appear in this order, both at launch and after a trip to
        // search and back.
        assertEquals(sites, titles(views(activity).rvPinnedSites))
        views(activity).clSearch.performClick()
        Launch.idle(100)
        activity.onBackPressedDispatcher.onBackPressed()
        Launch.idle(500)
        assertEquals(R.id.homeFragment, destination(activity))
        val list = views(activity).rvPinnedSites
        assertEquals(sites, titles(list))
        // Position 4 is the last pinned site. Its click must load that site's URL in the
        // foreground tab's WebView.
        sitePosition(list, 4).performClick()
        Launch.idle(100)
        val webView = activity.repository.foregroundTab!!.webView
        assertEquals("https://9gag.com", (shadowOf(webView) as ShadowWebView).lastLoadedUrl)
    }

    @Test
    fun searchBoxOpensTheSearchScreen() {
        val activity = Launch.home()
        views(activity).clSearch.performClick()
        Launch.idle(100)
        assertEquals(R.id.homeSearchFragment, destination(activity))
    }

    @Test
    fun adBlockSwitchStartsFromThePreferenceAndSavesEachChange() {
        // The preference is set before launch, so the switch must start checked from it.
        prefs.adBlockEnabled = true
        val activity = Launch.home()
        val views = views(activity)
        assertTrue(views.switchAdblock.isChecked)
        views.switchAdblock.performClick()
        // Turning the switch off saves at once, with no idling; turning it on is checked after 100
        // ms and also shows the enabled snackbar.
        assertFalse(prefs.adBlockEnabled)
        assertEquals(app.getString(R.string.switch_state_disabled), views.tvAdblockState.text)
        views.switchAdblock.performClick()
        Launch.idle(100)
        assertTrue(prefs.adBlockEnabled)
        assertEquals(app.getString(R.string.switch_state_enabled), views.tvAdblockState.text)
        assertEquals(app.getString(R.string.ad_block_enabled), snackbar(activity))
    }

    @Test
    fun historySwitchStartsFromThePreferenceAndSavesEachChange() {
        val activity = Launch.home()
        val views = views(activity)
        // On a fresh app the history switch starts unchecked.
        assertFalse(views.switchHistory.isChecked)
        views.switchHistory.performClick()
        Launch.idle(100)
        assertTrue(prefs.privacySettingsHistoryEnabled)
        assertEquals(app.getString(R.string.switch_state_enabled), views.tvHistoryState.text)
        assertEquals(app.getString(R.string.clear_history_enabled), snackbar(activity))
        views.switchHistory.performClick()
        assertFalse(prefs.privacySettingsHistoryEnabled)
        assertEquals(app.getString(R.string.switch_state_disabled), views.tvHistoryState.text)
    }

    @Test
    fun proxySwitchWithoutAConnectionSaysSoAndGoesBackOff() {
        val activity = Launch.home()
        // Going offline after launch makes the proxy switch fail before any dialog opens.
        setOnline(false)
        val views = views(activity)
        views.switchProxy.performClick()
        Launch.idle(100)
        assertEquals(app.getString(R.string.check_the_connection), snackbar(activity))
        // The switch reverts, the proxy dialog stays hidden and the label reads disabled.
        assertFalse(views.switchProxy.isChecked)
        assertFalse(views.dialogProxy.root.isVisible)
        assertEquals(app.getString(R.string.switch_state_disabled), views.tvProxyState.text)
    }

    @Test
    fun proxySwitchOnSetsTheBestServerAfterTheRewardedWaitAndOffResetsIt() {
        // Serves LOCAL_PROXIES as the server list the dialog loads.
        serveProxyList(LOCAL_PROXIES)
        val activity = Launch.home()
        val views = views(activity)
        val before = YandexMetrica.getReportedEvents().size
        views.switchProxy.performClick()
        val dialog = views.dialogProxy
        assertTrue(dialog.root.isVisible)
        // The continue button appears only after the list has loaded and the best server has been
        // picked.
        idleUntil { dialog.tvContinueButton.isVisible }
        // Exactly one show and one hide of the progress indicator must be logged, in that order,
        // among events ending in "progress".
        assertEquals(listOf("Home screen: proxy dialog show progress", "Home screen: proxy dialog hide progress"),
            YandexMetrica.getReportedEvents().drop(before).map { it.name }.filter { it.endsWith("progress") })
        assertEquals("Local One", dialog.tvTitle.text)
        assertEquals(R.drawable.flag_de, resId(dialog.ivCountry))
        assertFalse(dialog.linearProgressIndicator.isVisible)

        dialog.tvContinueButton.performClick()
        // Continue waits on the rewarded step; the dialog must close within the given limit.
        idleUntil(15) { !dialog.root.isVisible }
        assertEquals(ProxyChoice.MANUAL, prefs.proxyChoice)
        // http.proxyHost is the standard JVM proxy property, and it is set to the chosen server's
        // host.
        assertEquals("127.0.0.2", System.getProperty("http.proxyHost"))
        // No lines may be logged under the ProxyUtils tag while the proxy is applied.
        assertEquals(emptyList<ShadowLog.LogItem>(), ShadowLog.getLogsForTag("ProxyUtils"))
        assertTrue(views.switchProxy.isChecked)
        assertEquals("Local One", views.proxyServer.text)
        assertEquals(app.getString(R.string.switch_state_enabled), views.tvProxyState.text)

        views.switchProxy.performClick()
        assertEquals(ProxyChoice.NONE, prefs.proxyChoice)
        // Turning the switch off writes an empty string to the property and sets the choice back
        // to NONE.
        assertEquals("", System.getProperty("http.proxyHost"))
        assertEquals(app.getString(R.string.switch_state_disabled), views.tvProxyState.text)
    }

    @Test
    fun proxyDialogCloseAndBackgroundHideItAndTheSwitchFollowsTheSavedChoice() {
        serveProxyList(LOCAL_PROXIES)
        val activity = Launch.home()
        val views = views(activity)
        // Both the close button and the faded background must hide the dialog and leave the switch
        // off with no choice saved.
        for (hide in listOf(views.dialogProxy.ivCloseButton, views.dialogProxy.fadeBackground)) {
            views.switchProxy.performClick()
            assertTrue(views.dialogProxy.root.isVisible)
            hide.performClick()
            assertFalse(views.dialogProxy.root.isVisible)
            assertFalse(views.switchProxy.isChecked)
            assertEquals(ProxyChoice.NONE, prefs.proxyChoice)
        }
    }

    @Test
    fun serverLabelAndFlagOpenTheProxyScreenPremiumControlsOpenThePaywall() {
        serveProxyList(LOCAL_PROXIES)
        val activity = Launch.home()
        // Four ways of leaving home, each given a fresh binding. The second one waits for the list
        // before it taps the flag.
        val opens = listOf<(FragmentHomeBinding) -> Unit>(
            { it.proxyServer.performClick() },
            { it.switchProxy.performClick(); idleUntil { it.dialogProxy.tvContinueButton.isVisible }; it.dialogProxy.ivCountry.performClick() },
            { it.switchProxy.performClick(); it.dialogProxy.tryPremium.performClick() },
            { it.premiumLottieAnimation.performClick() },
        )
        val screens = opens.map { open ->
            open(views(activity))
            Launch.idle(100)
            // Records where the tap led, then goes back so the next opener starts from home.
            destination(activity).also { activity.navigateBack(); Launch.idle(500) }
        }
        assertEquals(listOf(R.id.proxyFragment, R.id.proxyFragment, R.id.viewPagerPaywallFragment,
            R.id.viewPagerPaywallFragment), screens)
    }

    @Test
    fun offerTimerShowsTheTimeLeftAndOpensThePaywall3() {
        // 25 h 30 min in milliseconds. The expected text allows 01:30:00 or one count-down step
        // below it, since seconds pass before the timer is read.
        val left = (25 * 60 + 30) * 60_000L
        // commit writes synchronously, so the offer end is stored before the activity starts.
        app.getSharedPreferences("OFFER_PREF_TIMER_TAG", Context.MODE_PRIVATE).edit()
            .putLong("OFFER_PREF_TIMER_TAG", System.currentTimeMillis() + left).commit()
        val activity = Launch.home()
        val timer = views(activity).premiumTimer
        assertTrue(timer.isVisible)
        assertTrue(timer.text.toString(), Regex("Premium 01:(29:[0-5]\\d|30:00)").matches(timer.text))
        timer.performClick()
        Launch.idle(100)
        assertEquals(R.id.viewPagerPaywallFragment, destination(activity))
        // The navigation arguments carry the paywall type as its ordinal.
        assertEquals(PaywallType.PAYWALL_3.ordinal,
            Launch.navController(activity).currentBackStackEntry!!.arguments!!.getInt(PAYWALL_TYPE_BUNDLE))
    }

    @Test
    fun offerTimerIsHiddenWithoutAnOfferAndAfterItsEnd() {
        // Without a stored end the timer is hidden. An end one second in the past also hides it on
        // the next launch.
        assertFalse(views(Launch.home()).premiumTimer.isVisible)
        app.getSharedPreferences("OFFER_PREF_TIMER_TAG", Context.MODE_PRIVATE).edit()
            .putLong("OFFER_PREF_TIMER_TAG", System.currentTimeMillis() - 1000).commit()
        assertFalse(views(Launch.home()).premiumTimer.isVisible)
    }

    @Test
    fun exitDialogHidesOnCancelCloseAndBackgroundAndCloseBrowserMinimizes() {
        val activity = Launch.home()
        val dialog = views(activity).dialogExit
        // The close-browser button comes last, because it moves the task to the back. Back reopens
        // the dialog on each pass.
        for (hide in listOf(dialog.buttonCancel, dialog.ivCloseButton, dialog.fadeBackground, dialog.closeBrowserButton)) {
            activity.onBackPressed()
            assertTrue(dialog.root.isVisible)
            hide.performClick()
            assertFalse(dialog.root.isVisible)
        }
        // The shadow records that moveTaskToBack was called.
        assertTrue(shadowOf(activity).isTaskMovedToBack)
    }

    @Test
    fun nativeAdIsRequestedAndStaysHiddenOffline() {
        Launch.remoteConfig(mapOf("ads_native_homepage" to true))
        val before = YandexMetrica.getReportedEvents().size
        val views = views(Launch.home())
        // The native ad request must report a failed load, and both ad containers stay hidden.
        assertTrue(YandexMetrica.getReportedEvents().drop(before).any { it.name == "ads_native_admob: failed to load" })
        assertFalse(views.cvNative.isVisible)
        assertFalse(views.nativeAdView.isVisible)
    }

    @Test
    fun onResumeTheHostGetsAHomeScreenBitmap() {
        val activity = Launch.home()
        val root = views(activity).root
        val bitmap = activity.homeViewBitmap
        assertNotNull(bitmap)
        // The bitmap is 40% of the root's width, truncated: a 1080 px root gives 432 px.
        assertEquals((root.width * 0.4f).toInt(), bitmap!!.width)
    }

    @Test
    fun searchHintTypesOutTheTrendQueries() {
        val activity = Launch.home()
        val hint = views(activity).etSearchInput
        assertEquals(app.getString(R.string.search_hint), hint.hint)
        val home = fragment(activity)
        // Uses the home fragment's factory, so it gets the view model scoped to that fragment.
        val viewModel = ViewModelProvider(home, home.viewModelFactory).get(HomeSearchViewModel::class.java)
        // Reflection calls the private generateRandomQuery with a single query, so the hint types
        // out only "weather".
        HomeSearchViewModel::class.java.getDeclaredMethod("generateRandomQuery", List::class.java)
            .apply { isAccessible = true }.invoke(viewModel, listOf(QueryData("weather")))
        Launch.idle(3_040)
        // Partway through, the hint must be a non-empty prefix of the query no longer than six
        // characters.
        assertTrue(hint.hint.length in 1..6 && "weather".startsWith(hint.hint))
        Launch.idle(200)
        // 200 ms later the whole query is shown.
        assertEquals("weather", hint.hint)
    }

    @Test
    fun adBlockOnWithTheInterstitialFlagIsSavedOnceTheGateFindsNoAd() {
        Launch.remoteConfig(mapOf("ads_inter_adblock" to true))
        val activity = Launch.home()
        val views = views(activity)
        views.switchAdblock.performClick()
        Launch.idle(100)
        // With the ad-block interstitial flag on, enabling shows the loading indicator and holds
        // off saving.
        assertTrue(views.pbLoading.isVisible)
        assertFalse(prefs.adBlockEnabled)
        // Polls every 500 ms, within the limit of 20, until the gate finds no ad and the
        // preference is saved.
        idleUntil(20, step = 500) { prefs.adBlockEnabled }
        assertFalse(views.pbLoading.isVisible)
        assertEquals(app.getString(R.string.switch_state_enabled), views.tvAdblockState.text)
        assertEquals(app.getString(R.string.ad_block_enabled), snackbar(activity))
    }

    @Test
    fun premiumForcesAdBlockOnAndHidesThePremiumControls() {
        Adapty.testSetPremium(true)
        Launch.remoteConfig(mapOf("ads_inter_privacy" to true))
        app.getSharedPreferences("OFFER_PREF_TIMER_TAG", Context.MODE_PRIVATE).edit()
            .putLong("OFFER_PREF_TIMER_TAG", System.currentTimeMillis() + 3_600_000).commit()
        val activity = Launch.home()
        val views = views(activity)
        // Premium turns ad block on and checks the switch without any tap.
        assertTrue(prefs.adBlockEnabled)
        assertTrue(views.switchAdblock.isChecked)
        assertEquals(app.getString(R.string.switch_state_enabled), views.tvAdblockState.text)
        assertFalse(views.premiumLottieAnimation.isVisible)
        assertFalse(views.dialogProxy.tryPremium.isVisible)
        // The premium animation, the try-premium button and the offer timer are hidden, although
        // an offer ending an hour from now is stored.
        assertFalse(views.premiumTimer.isVisible)
        // With no interstitial for premium, turning history on is saved at once.
        views.switchHistory.performClick()
        Launch.idle(100)
        assertTrue(prefs.privacySettingsHistoryEnabled)
        assertFalse(views.pbLoading.isVisible)
        activity.navigateToUrl("https://example.com")
        Launch.idle(100)
        // The premium animation in the browser toolbar is hidden too once a page is opened.
        assertFalse(activity.findViewById<View>(R.id.toolbar_layout)
            .findViewById<View>(R.id.premium_lottie_animation).isVisible)
    }

    @Test
    fun returningHomeKeepsTheAdBlockChoiceMadeElsewhere() {
        val activity = Launch.home()
        assertFalse(views(activity).switchAdblock.isChecked)
        views(activity).clSearch.performClick()
        Launch.idle(100)
        // The toolbar's ad-block menu item on the search screen saves the preference at once.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.ad_block, 0)
        assertTrue(prefs.adBlockEnabled)
        activity.navigateBack()
        Launch.idle(500)
        assertEquals(R.id.homeFragment, destination(activity))
        assertTrue(prefs.adBlockEnabled)
        // Back on home, the switch and label follow the preference changed elsewhere.
        assertTrue(views(activity).switchAdblock.isChecked)
        assertEquals(app.getString(R.string.switch_state_enabled), views(activity).tvAdblockState.text)
    }
}
