/*
 * Tests the proxy server screen under Robolectric. Each test opens it from the home screen's
 * server label, reads rows back from the RecyclerView's bound view holders, and uses taps to drive
 * the rewarded dialog, direct connection, the on/off switch, error retries and navigation to the
 * paywall. The top-level helpers set up the environment: serveProxyList swaps the application's
 * assets so ProxyFetcher reads a chosen list, setOnline toggles the shadow connectivity, and
 * idleUntil steps the paused main looper against real time while background work finishes. State
 * that outlives a test (remote-config overrides, JVM proxy properties and the premium flag) is
 * reset in tearDown.
 */
package acr.browser.lightning.browser.proxy

import acr.browser.lightning.BrowserApp
import acr.browser.lightning.Launch
import acr.browser.lightning.R
import acr.browser.lightning.browser.BrowserActivity
import acr.browser.lightning.databinding.FragmentHomeBinding
import acr.browser.lightning.databinding.ProxyMenuViewBinding
import android.content.Context
import android.content.ContextWrapper
import android.content.res.AssetManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.adapty.Adapty
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowPausedLooper
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Servers on loopback addresses, so a proxy set in a test points nowhere off this machine. */
internal const val LOCAL_PROXIES = """[
 {"name": "Local Blocked", "ip": "127.0.0.4", "port": 9, "countryCode": "US", "priority": 10, "isBlocked": true},
 {"name": "Local One", "ip": "127.0.0.2", "port": 9, "countryCode": "DE", "priority": 9},
 {"name": "Local Two", "ip": "127.0.0.3", "port": 9, "countryCode": "FR", "priority": 7},
 {"name": "Local Three", "ip": "127.0.0.5", "port": 9, "countryCode": "XX", "priority": 2}]"""

/**
 * Serves [json] as the app's proxy_list.json: Robolectric reads assets from the built package, so
 * the application's assets are given a package holding this file instead.
 */
internal fun serveProxyList(json: String) {
    // The zip holds the JSON at assets/ plus ProxyFetcher's file name, where the asset manager
    // looks for it; deleteOnExit rather than delete, since the manager built below reads the file
    // after this returns.
    val zip = File.createTempFile("proxy_list", ".zip").apply { deleteOnExit() }
    ZipOutputStream(zip.outputStream()).use {
        it.putNextEntry(ZipEntry("assets/" + ProxyFetcher.FILE_NAME))
        it.write(json.toByteArray())
    }
    // A new AssetManager, made through its hidden no-arg constructor and given the zip with
    // addAssetPath, both reached by reflection.
    val assets = AssetManager::class.java.getDeclaredConstructor().newInstance()
    AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(assets, zip.path)
    val app = RuntimeEnvironment.getApplication()
    // Replaces the application's base context (mBase) with a wrapper that returns the new manager
    // from getAssets and passes every other call to the old base. Calling this again wraps the
    // previous wrapper.
    val base = ContextWrapper::class.java.getDeclaredField("mBase").apply { isAccessible = true }
    base.set(app, object : ContextWrapper(base.get(app) as Context) {
        override fun getAssets() = assets
    })
}

/** Turns the device's connection off (false) or back on (true). */
internal fun setOnline(online: Boolean) {
    val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    // Null capabilities on the active network take the connection away; a fresh empty capabilities
    // object gives it back.
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, if (online) ShadowNetworkCapabilities.newInstance() else null)
}

/**
 * Runs the main looper until [done]. Work on the IO threads, and delays inside launchWhenStarted
 * (kotlinx's default delay: its pausing dispatcher has none), take real time, so the looper's clock
 * is kept in step with the real one (at least [step] ms a turn) while its poll waits for what they
 * post back, up to [seconds].
 */
internal fun idleUntil(seconds: Int = 5, step: Long = 0, done: () -> Boolean) {
    // Each turn checks done, fails once real elapsed time reaches seconds, advances the looper
    // clock and then polls up to 10 ms for messages that background threads post.
    val start = System.nanoTime()
    var idled = 0L
    while (!done()) {
        val elapsed = (System.nanoTime() - start) / 1_000_000
        assertTrue("condition not reached", elapsed < seconds * 1000)
        // Advances by the larger of step and the real time not yet idled. With step 0, 30 ms
        // elapsed and 20 idled, this idles 10 and idled becomes 30; with step 50 it idles 50 and
        // idled becomes 70, so the looper clock can run ahead of real time.
        Launch.idle(maxOf(step, elapsed - idled))
        idled = maxOf(idled + step, elapsed)
        (shadowOf(Looper.getMainLooper()) as ShadowPausedLooper).poll(10)
    }
}

/** WebkitProxy sets JVM-wide proxy properties; clears them after a test. */
internal fun clearProxyProperties() = listOf("proxyHost", "proxyPort", "http.proxyHost", "http.proxyPort",
    "https.proxyHost", "https.proxyPort", "socks.proxyHost", "socks.proxyPort", "socksProxyHost", "socksProxyPort",
).forEach { System.clearProperty(it) }

internal fun destination(activity: BrowserActivity) = Launch.navController(activity).currentDestination?.id

/**
 * Resource id the ImageView's drawable was created from, read through Robolectric's shadow; flags
 * and signals are compared by this id.
 */
internal fun resId(view: ImageView) = shadowOf(view.drawable).createdFromResId

@RunWith(RobolectricTestRunner::class)
class ProxyScreenTest {

    @After
    fun tearDown() {
        // An empty map drops the remote-config overrides that single tests set.
        Launch.remoteConfig(emptyMap())
        clearProxyProperties()
        Adapty.testSetPremium(false)
    }

    /**
     * One server row: its title, quality text, signal and flag drawable ids, and whether its
     * connect button is visible.
     */
    private class Row(val name: String, val quality: String, val signal: Int, val flag: Int, val connect: Boolean)

    /** The proxy screen, opened the way a user does: the server label on the home screen. */
    private fun open(activity: BrowserActivity = Launch.home()): BrowserActivity {
        FragmentHomeBinding.bind(Launch.currentFragment(activity)!!.requireView()).proxyServer.performClick()
        Launch.idle(100)
        assertEquals(R.id.proxyFragment, destination(activity))
        /**
         * Waits until the progress view hides or either error view shows, then idles 500 ms more
         * so the list's rows are bound.
         */
        idleUntil { screen(activity).run { !llProgress.isVisible || errorSomethingWrong.root.isVisible || errorInternet.root.isVisible } }
        Launch.idle(500)
        return activity
    }

    private fun screen(activity: BrowserActivity) = ProxyMenuViewBinding.bind(Launch.currentFragment(activity)!!.requireView())

    /**
     * True once the proxy fragment is current with a view and exactly rows server rows are bound;
     * used after navigating back while the list is rebuilt.
     */
    private fun shown(activity: BrowserActivity, rows: Int) =
        (Launch.currentFragment(activity) as? ProxyFragment)?.view != null && rows(activity).size == rows

    private fun rows(activity: BrowserActivity): List<Row> {
        val list = screen(activity).rvProxy
        // Only view holders that are laid out are read, and items without tvTitle are dropped, so
        // this counts server rows on screen, not adapter items.
        return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
            .filter { it.findViewById<View>(R.id.tvTitle) != null }.map {
            Row(it.findViewById<TextView>(R.id.tvTitle).text.toString(),
                it.findViewById<TextView>(R.id.tvConnectionValue).text.toString(),
                resId(it.findViewById(R.id.ivSignal)), resId(it.findViewById(R.id.ivCountryFlag)),
                it.findViewById<View>(R.id.tvConnect).isVisible)
        }
    }

    /**
     * Finds the laid-out child with this title; first throws if none is bound, and every child is
     * expected to have a tvTitle.
     */
    private fun rowView(activity: BrowserActivity, name: String) = screen(activity).rvProxy.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvTitle).text == name }
    }

    private fun prefs() = (RuntimeEnvironment.getApplication() as BrowserApp).applicationComponent.userPreferencesProvider.get()

    @Test
    fun openShowsTheShippedServersWithoutBlockedOnesWithFlagQualityAndSignal() {
        // Without serveProxyList the screen shows the shipped list; blocked servers are absent and
        // the six others arrive in this order.
        val rows = rows(open())
        assertEquals(listOf("United States, New York", "Germany, Frankfurt", "Netherlands, Amsterdam",
            "United Kingdom, London", "France, Paris", "Japan, Tokyo"), rows.map { it.name })
        assertEquals(listOf(R.drawable.flag_us, R.drawable.flag_de, R.drawable.flag_nl, R.drawable.flag_gb,
            R.drawable.flag_fr, R.drawable.flag_jp), rows.map { it.flag })
        val high = RuntimeEnvironment.getApplication().getString(R.string.quality_high)
        val medium = RuntimeEnvironment.getApplication().getString(R.string.quality_medium)
        val low = RuntimeEnvironment.getApplication().getString(R.string.quality_low)
        // Quality and signal run in pairs by row order: two high, two medium, two low.
        assertEquals(listOf(high, high, medium, medium, low, low), rows.map { it.quality })
        assertEquals(listOf(R.drawable.signal_high, R.drawable.signal_high, R.drawable.signal_medium,
            R.drawable.signal_medium, R.drawable.signal_low, R.drawable.signal_low), rows.map { it.signal })
        assertTrue(rows.all { it.connect })
    }

    @Test
    fun connectFromARowGoesThroughTheRewardedDialogThenShowsTheConnectionAndOpensThePaywall() {
        // The blocked entry of LOCAL_PROXIES is left out, so three rows are shown.
        serveProxyList(LOCAL_PROXIES)
        val activity = open()
        rowView(activity, "Local Two").findViewById<View>(R.id.tvConnect).performClick()
        val dialog = screen(activity).dialogProxy
        assertTrue(dialog.root.isVisible)
        assertEquals("Local Two", dialog.tvTitle.text)
        assertEquals(R.drawable.flag_fr, resId(dialog.ivCountry))

        dialog.tvContinueButton.performClick()
        val app = RuntimeEnvironment.getApplication()
        // Continue sets the manual proxy, and the status text changes from connecting to connected
        // over real time, hence the 15-second limit.
        idleUntil(15) { screen(activity).tvConnection.text == app.getString(R.string.connecting_to, "Local Two") }
        assertEquals(ProxyChoice.MANUAL, prefs().proxyChoice)
        assertEquals("127.0.0.3", System.getProperty("http.proxyHost"))
        idleUntil { screen(activity).switchProxy.isChecked }
        val connected = screen(activity)
        assertEquals(app.getString(R.string.success_connected_to, "Local Two"), connected.tvConnection.text)
        assertTrue(connected.connectedRoot.isVisible)
        assertEquals("Local Two", connected.tvConnected.text)
        assertEquals(R.drawable.flag_fr, resId(connected.ivCountryFlag))
        assertFalse(dialog.root.isVisible)
        // After connecting, the screen opens the paywall by itself; going back rebuilds three rows
        // with only Local Two's connect button hidden.
        idleUntil { destination(activity) == R.id.viewPagerPaywallFragment }
        activity.navigateBack()
        idleUntil { shown(activity, 3) }
        assertEquals(listOf(true, false, true), rows(activity).map { it.connect })
    }

    @Test
    fun withoutTheRewardedFlagARowConnectsDirectly() {
        // With ads_rewarded_proxy false, tapping the row connects without the dialog, and
        // proxyHost is already set when the click returns.
        Launch.remoteConfig(mapOf("ads_rewarded_proxy" to false))
        serveProxyList(LOCAL_PROXIES)
        val activity = open()
        rowView(activity, "Local One").performClick()
        assertFalse(screen(activity).dialogProxy.root.isVisible)
        assertEquals("127.0.0.2", prefs().proxyHost)
        idleUntil { screen(activity).switchProxy.isChecked }
        assertEquals("Local One", screen(activity).tvConnected.text)
        idleUntil { destination(activity) == R.id.viewPagerPaywallFragment }
    }

    @Test
    fun aPremiumUserStaysOnTheListWhoseRowsKeepTheirSignalWhenReboundAfterAConnection() {
        Launch.remoteConfig(mapOf("ads_rewarded_proxy" to false))
        Adapty.testSetPremium(true)
        serveProxyList("""[{"name": "Local Three", "ip": "127.0.0.5", "port": 9, "countryCode": "XX", "priority": 2},
            {"name": "Local One", "ip": "127.0.0.2", "port": 9, "countryCode": "DE", "priority": 9}]""")
        val activity = open()
        // For a premium user the screen stays on proxyFragment after connecting; the rebound list
        // holds only Local One, still showing its high signal.
        rowView(activity, "Local Three").performClick()
        idleUntil { screen(activity).rvProxy.isVisible }
        Launch.idle(100)
        val rows = rows(activity)
        assertEquals(listOf("Local One"), rows.map { it.name })
        assertEquals(R.drawable.signal_high, rows[0].signal)
        assertEquals(R.id.proxyFragment, destination(activity))
    }

    @Test
    fun switchOffResetsTheProxyAndOpensThePaywall() {
        serveProxyList(LOCAL_PROXIES)
        val activity = Launch.home()
        val component = (activity.application as BrowserApp).applicationComponent
        val proxyUtils = component.proxyUtilsProvider.get()
        proxyUtils.setProxySettings(component.proxyFetcherProvider.get().getProxyList()[2])
        proxyUtils.updateProxySettings(activity)
        assertEquals("127.0.0.3", System.getProperty("http.proxyHost"))
        open(activity)
        assertTrue(screen(activity).switchProxy.isChecked)

        val screen = screen(activity)
        // Switching off clears the choice, the host and the JVM property as soon as the click
        // returns and hides the connected panel; the paywall follows after a short idle.
        screen.switchProxy.performClick()
        assertEquals(ProxyChoice.NONE, prefs().proxyChoice)
        assertEquals("", prefs().proxyHost)
        assertEquals("", System.getProperty("http.proxyHost"))
        assertFalse(screen.connectedRoot.isVisible)
        Launch.idle(100)
        assertEquals(R.id.viewPagerPaywallFragment, destination(activity))
    }

    @Test
    fun theConnectedServerIsMarkedWhenTheScreenOpens() {
        serveProxyList(LOCAL_PROXIES)
        val activity = Launch.home()
        val component = (activity.application as BrowserApp).applicationComponent
        // Only setProxySettings is called here, and the screen still marks Local Three as
        // connected. Its country code XX shows the globe icon, and as the third row it has its
        // connect button hidden.
        component.proxyUtilsProvider.get().setProxySettings(component.proxyFetcherProvider.get().getProxyList()[3])
        open(activity)
        val screen = screen(activity)
        assertTrue(screen.connectedRoot.isVisible)
        assertEquals("Local Three", screen.tvConnected.text)
        assertEquals(R.drawable.ic_globe, resId(screen.ivCountryFlag))
        assertEquals(listOf(true, true, false), rows(activity).map { it.connect })
    }

    @Test
    fun withoutAConnectionOrServersTheErrorViewsRetry() {
        val activity = Launch.home()
        // Being offline when the screen opens shows the internet error; retrying after going back
        // online loads the six shipped servers.
        setOnline(false)
        open(activity)
        val screen = screen(activity)
        assertTrue(screen.errorInternet.root.isVisible)
        setOnline(true)
        screen.errorInternet.reloadPageButton.performClick()
        idleUntil { rows(activity).size == 6 }
        assertFalse(screen.errorInternet.root.isVisible)

        // An empty list shows the something-wrong view; retrying after LOCAL_PROXIES is served
        // shows three rows.
        serveProxyList("[]")
        activity.navigateBack()
        Launch.idle(500)
        open(activity)
        val empty = screen(activity)
        assertTrue(empty.errorSomethingWrong.root.isVisible)
        serveProxyList(LOCAL_PROXIES)
        empty.errorSomethingWrong.button.performClick()
        idleUntil { rows(activity).size == 3 }
        assertFalse(empty.errorSomethingWrong.root.isVisible)
    }

    @Test
    fun backPremiumAnimationAndNativeAds() {
        Launch.remoteConfig(mapOf("ads_native_proxy" to true))
        val activity = open()
        val list = screen(activity).rvProxy
        // With native ads on, every adapter item without a title must be laid out at zero height.
        val items = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(6, rows(activity).size)
        assertTrue(items.filter { it.findViewById<View>(R.id.tvTitle) == null }.all { it.height == 0 })
        // The premium animation opens the paywall; after going back, the back button leaves the
        // proxy screen for home.
        screen(activity).premiumLottieAnimation.performClick()
        Launch.idle(100)
        assertEquals(R.id.viewPagerPaywallFragment, destination(activity))
        activity.navigateBack()
        Launch.idle(500)
        screen(activity).backButton.performClick()
        Launch.idle(100)
        assertEquals(R.id.homeFragment, destination(activity))
    }
}
