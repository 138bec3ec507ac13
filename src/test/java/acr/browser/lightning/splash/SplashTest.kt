/*
 * Starts the launcher activity under Robolectric through Launch and checks where the splash screen
 * leads. The paths covered are consent gathering, a failed interstitial leading to home with a
 * paywall on top, an update screen driven by remote config, and a premium profile. Progress is
 * read from the names of YandexMetrica's reported events, counted only past eventsBefore so that
 * events from earlier tests are ignored. newInstall clears the consent manager singleton and the
 * UserX id before each test. reset clears premium status and remote config afterwards, since all
 * of these are process-wide.
 */
package acr.browser.lightning.splash

import acr.browser.lightning.Launch
import acr.browser.lightning.R
import acr.browser.lightning.browser.BrowserActivity
import acr.browser.lightning.paywall.PAYWALL_TYPE_BUNDLE
import acr.browser.lightning.paywall.PaywallType
import acr.browser.lightning.utils.GoogleMobileAdsConsentManager
import android.content.Intent
import android.view.View
import com.adapty.Adapty
import com.yandex.metrica.YandexMetrica
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pro.userx.UserX

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Captured when JUnit creates the test instance, which it does once per test.
     */
    private val eventsBefore = YandexMetrica.getReportedEvents().size

    /**
     * Names only, in report order, of the events reported since this instance was created.
     */
    private fun events() = YandexMetrica.getReportedEvents().drop(eventsBefore).map { it.name }

    /** A new process: the app's consent manager is made anew (consent itself lives in app storage). */
    @Before
    fun newInstall() {
        // Sets the private static "instance" field to null through reflection, so the next
        // getInstance call builds a new manager.
        GoogleMobileAdsConsentManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        UserX.setUserId(null)
    }

    @After
    fun reset() {
        Adapty.testSetPremium(false)
        Launch.remoteConfig(emptyMap())
    }

    @Test
    fun normalStartGathersConsentThenTheFailedInterstitialLeadsHomeAndToPaywall1() {
        // The first start should gather consent, fail to load the interstitial, and end on the
        // paywall stacked over home, with PAYWALL_1 as its argument.
        val nav = Launch.navController(Launch.start(20))

        assertTrue(GoogleMobileAdsConsentManager.getInstance(app).canRequestAds)
        assertTrue(events().containsAll(listOf("Splash screen: consent manager init success", "Splash screen: load interstitial failed")))
        assertEquals(R.id.homeFragment, nav.previousBackStackEntry!!.destination.id)
        assertEquals(R.id.viewPagerPaywallFragment, nav.currentDestination!!.id)
        assertEquals(PaywallType.PAYWALL_1.ordinal, nav.currentBackStackEntry!!.arguments!!.getInt(PAYWALL_TYPE_BUNDLE))
        // BrowserApp gave AppMetrica's device id to UserX.
        assertNotNull(UserX.getUserId())

        // Consent is known from this start, so the next one asks for its ad at once, and only once.
        val before = events().size
        Launch.start(20)
        // Counting only events after `before` isolates the second start, which should report "load
        // interstitial" exactly once.
        assertEquals(1, events().drop(before).count { it == "Splash screen: load interstitial" })
    }

    @Test
    fun anAdFailureWhileTheSplashIsAwayGoesOnWhenItIsResumed() {
        val intent = Launch.launcherIntent()
        val activityClass = Class.forName(intent.component!!.className).asSubclass(BrowserActivity::class.java)
        // The activity is created and started but not resumed, so the splash fragment stays paused
        // while the ad load fails.
        val controller = Robolectric.buildActivity(activityClass, intent).create().start()
        Launch.idle(20_000)
        val nav = Launch.navController(controller.get())
        assertTrue(events().contains("Splash screen: load interstitial failed"))
        // The failure has been reported, yet navigation waits while the activity is not resumed.
        assertEquals(R.id.splashFragment, nav.currentDestination!!.id)

        // Resuming lets the pending navigation go on to the paywall.
        controller.resume()
        Launch.idle(1000)
        assertEquals(R.id.viewPagerPaywallFragment, nav.currentDestination!!.id)
    }

    @Test
    fun updateScreenOpensTheUpdateLinkAndNothingElseRuns() {
        val link = "https://play.google.com/store/apps/details?id=acr.browser.lightning"
        // With update_screen_do_not_show at 35, the update screen is expected. At 36 it is not,
        // and the start runs on to the paywall.
        Launch.remoteConfig(mapOf("update_link" to link, "update_screen_do_not_show" to 35))
        val activity = Launch.start(20)

        val splash = Launch.currentFragment(activity)!!.requireView()
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.included_update_screen).visibility)
        splash.findViewById<View>(R.id.button_continue).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(link, opened.dataString)
        assertEquals(R.id.splashFragment, Launch.navController(activity).currentDestination!!.id)
        // While the update screen is up, no consent or ad-load events should be reported.
        assertFalse(events().any { it.startsWith("Splash screen: consent") || it.startsWith("Splash screen: load") })

        // From build 36 on the update screen is not shown.
        Launch.remoteConfig(mapOf("update_link" to link, "update_screen_do_not_show" to 36))
        assertEquals(R.id.viewPagerPaywallFragment, Launch.navController(Launch.start(20)).currentDestination!!.id)
    }

    @Test
    fun premiumProfileGoesStraightHomeWithNoAdLoadAndNoPaywallOnTheNextStart() {
        // Premium status is set before the start, so the splash should go straight home with no
        // failed-load event.
        Adapty.testSetPremium(true)
        val first = Launch.navController(Launch.start(20))
        assertEquals(R.id.homeFragment, first.currentDestination!!.id)
        assertFalse(events().contains("Splash screen: load interstitial failed"))

        // Consent is now known from this session, so the next start may load before the profile answers.
        val next = Launch.navController(Launch.start(20))
        assertEquals(R.id.homeFragment, next.currentDestination!!.id)
        // The second start should not take the failed-load route to the paywall.
        assertFalse(events().contains("Splash screen: failed ad load navigate to paywall"))
    }
}
