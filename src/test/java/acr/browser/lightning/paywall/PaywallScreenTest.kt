/*
 * Tests the paywall pager. It covers the onboarding flow and swiping, back on onboarding pages,
 * which page each PaywallType opens, purchases and ad removal, and the offer end that paywall 3
 * stores and the home timer reopens. Helpers find the current page through the pager's
 * FragmentStateAdapter tags and read purchases from "Adapty" log lines that start with
 * "makePurchase". Most helpers go through the lateinit activity, so each test sets it first. A
 * second class rewrites the paywall JSON resource around its run to check a paywall with no cached
 * data.
 */
package acr.browser.lightning.paywall

import acr.browser.lightning.Launch
import acr.browser.lightning.R
import acr.browser.lightning.browser.BrowserActivity
import acr.browser.lightning.paywall.fragments.Onboarding1Fragment
import acr.browser.lightning.paywall.fragments.Onboarding2Fragment
import acr.browser.lightning.paywall.fragments.PaywallFragment1
import acr.browser.lightning.paywall.fragments.PaywallFragment2
import acr.browser.lightning.paywall.fragments.PaywallFragment3
import acr.browser.lightning.paywall.fragments.PaywallOnboardingFragment
import acr.browser.lightning.paywall.viewpager.ViewPagerPaywallFragment
import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.adapty.Adapty
import com.yandex.metrica.YandexMetrica
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PaywallScreenTest {

    /**
     * Set by each test before any helper runs.
     */
    private lateinit var activity: BrowserActivity

    @After
    fun tearDown() = Adapty.testSetPremium(false)

    /**
     * A null type uses the call without an argument, which opens the default page.
     */
    private fun open(type: PaywallType? = null): ViewPager2 {
        if (type == null) activity.navigateToPaywall() else activity.navigateToPaywall(type)
        Launch.idle(500)
        return pager()
    }

    private fun pager(): ViewPager2 = activity.findViewById(R.id.view_pager)

    private fun page(): Fragment {
        val host = Launch.currentFragment(activity) as ViewPagerPaywallFragment
        // FragmentStateAdapter tags each page "f" plus its item id, which by default is its
        // position.
        return host.childFragmentManager.findFragmentByTag("f${pager().currentItem}")!!
    }

    private fun click(id: Int) {
        page().requireView().findViewById<View>(id).performClick()
        Launch.idle(500)
    }

    private fun text(id: Int) = page().requireView().findViewById<TextView>(id).text.toString()

    /**
     * Purchases are read back as log messages under the "Adapty" tag.
     */
    private fun bought() = ShadowLog.getLogsForTag("Adapty").map { it.msg }.filter { it.startsWith("makePurchase") }

    private fun screen() = Launch.navController(activity).currentDestination!!.id

    private fun prefs(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Sends ten touch events 20 ms apart: down first, up last, moves between. The x position falls
     * from 90% to 9% of the width, a leftward drag that goes to the next page.
     */
    private fun swipeForward() {
        val pager = pager()
        val start = SystemClock.uptimeMillis()
        for (step in 0..9) {
            val action = when (step) { 0 -> MotionEvent.ACTION_DOWN; 9 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            pager.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20, action, pager.width * (0.9f - step * 0.09f), pager.height / 2f, 0))
        }
        Launch.idle(1000)
    }

    @Test
    fun firstOnboardingMovesByContinueAndSwipeClosesFromEachPageThenShowsOnlyItsPaywall() {
        activity = Launch.home()
        val pager = open(PaywallType.PAYWALL_ONBOARDING)
        // On the first run, onboarding has three pages: two intro pages and the paywall.
        assertEquals(3, pager.adapter!!.itemCount)
        assertTrue(page() is Onboarding1Fragment)
        click(R.id.button)
        assertTrue(page() is Onboarding2Fragment)
        click(R.id.button)
        assertTrue(page() is PaywallOnboardingFragment)
        assertTrue(text(R.id.tv_terms_conditions).contains("USD 4.99"))
        click(R.id.button)
        // The onboarding paywall buys the yearly trial product, and its purchase error is logged
        // as an event.
        assertEquals(listOf("makePurchase: premium_yearly_3d_trial"), bought())
        assertTrue(YandexMetrica.getReportedEvents().any { it.name == "Paywall onboarding screen: purchase error" })
        // Jumps back to page 0 without animation, then checks that a drag also moves forward one
        // page at a time.
        pager.setCurrentItem(0, false)
        Launch.idle(500)
        swipeForward()
        assertTrue(page() is Onboarding2Fragment)
        swipeForward()
        assertTrue(page() is PaywallOnboardingFragment)

        // Closing from any of the three pages goes home and sets the shown flag. The flag is
        // cleared before the second and third passes so all three pages come back.
        for (item in 0..2) {
            if (item > 0) {
                prefs("isOnboardingShowed").edit().clear().commit()
                assertEquals(3, open(PaywallType.PAYWALL_ONBOARDING).adapter!!.itemCount)
            }
            pager().setCurrentItem(item, false)
            Launch.idle(500)
            click(R.id.iv_close)
            assertEquals(R.id.homeFragment, screen())
            assertTrue(prefs("isOnboardingShowed").getBoolean("isOnboardingShowed", false))
        }

        // Once the flag is set, onboarding opens with the paywall page alone.
        assertEquals(1, open(PaywallType.PAYWALL_ONBOARDING).adapter!!.itemCount)
        assertTrue(page() is PaywallOnboardingFragment)
        click(R.id.iv_close)
        assertEquals(R.id.homeFragment, screen())
    }

    @Test
    fun backIsSwallowedOnEveryOnboardingPage() {
        activity = Launch.home()
        open(PaywallType.PAYWALL_ONBOARDING)
        click(R.id.button)
        click(R.id.button)
        // Back is pressed on pages 2, 1 and 0. It must neither leave the paywall destination nor
        // change the page.
        for (item in 2 downTo 0) {
            pager().setCurrentItem(item, false)
            Launch.idle(500)
            activity.onBackPressed()
            Launch.idle(500)
            assertEquals(R.id.viewPagerPaywallFragment, screen())
            assertEquals(item, pager().currentItem)
        }
    }

    @Test
    fun eachPaywallTypeOpensItsPageAndDefaultOpensTheSecond() {
        activity = Launch.home()
        val expected = listOf(
            PaywallType.PAYWALL_1 to PaywallFragment1::class.java,
            PaywallType.PAYWALL_2 to PaywallFragment2::class.java,
            PaywallType.PAYWALL_3 to PaywallFragment3::class.java,
            null to PaywallFragment2::class.java,
        )
        for ((type, pageClass) in expected) {
            val pager = open(type)
            assertEquals(3, pager.adapter!!.itemCount)
            // The start page equals the type's ordinal: PAYWALL_3 opens item 2, and no type opens
            // item 1.
            assertEquals(type?.ordinal ?: 1, pager.currentItem)
            assertEquals(pageClass, page().javaClass)
            activity.closeOnboarding()
            Launch.idle(500)
            assertEquals(R.id.homeFragment, screen())
        }
    }

    @Test
    fun paywallOneFromTheSplashShowsItsPriceAndOnlyAPaidPurchaseRemovesAds() {
        // Starting the app through the splash lands on paywall 1.
        activity = Launch.start(20)
        assertEquals(R.id.viewPagerPaywallFragment, screen())
        assertTrue(page() is PaywallFragment1)
        assertTrue(YandexMetrica.getReportedEvents().any { it.name == "PAYWALL_1 screen: show" })
        assertTrue(text(R.id.tv_terms_conditions).contains("USD 4.99"))

        click(R.id.button)
        // A failed purchase keeps the paywall open and leaves adRemoved unset. After premium is
        // turned on, the same tap stores it.
        assertTrue(YandexMetrica.getReportedEvents().any { it.name == "PAYWALL_1 screen: Adapty return purchase error" })
        assertEquals(R.id.viewPagerPaywallFragment, screen())
        assertTrue(page() is PaywallFragment1)
        assertFalse(prefs("adRemoved").getBoolean("adRemoved", false))

        Adapty.testSetPremium(true)
        click(R.id.button)
        assertTrue(prefs("adRemoved").getBoolean("adRemoved", false))
    }

    @Test
    fun paywallThreeStoresItsOfferEndWhichTheHomeTimerReopens() {
        activity = Launch.home()
        val before = System.currentTimeMillis()
        open(PaywallType.PAYWALL_3)
        Launch.idle(1000)
        val end = prefs(PaywallFragment3.OFFER_PREF_TIMER_TAG).getLong(PaywallFragment3.OFFER_PREF_TIMER_TAG, -1)
        // The stored end is 24 h (86_400_000 ms) after opening, with 500 ms allowed for the open
        // itself.
        assertTrue(end - before in 86_400_000..86_400_500)
        assertEquals("USD 39.99 per year", text(R.id.tv_price))
        val letters = listOf(R.id.timer_letter_1, R.id.timer_letter_2, R.id.timer_letter_3, R.id.timer_letter_4)
        assertEquals("2359", letters.joinToString("") { text(it) })
        click(R.id.button_try)
        assertEquals(listOf("makePurchase: premium_yearly_offer"), bought())

        // After closing, the home timer is shown. Tapping it reopens paywall 3 on item 2 without
        // changing the stored end.
        click(R.id.iv_close)
        assertEquals(R.id.homeFragment, screen())
        val timer = activity.findViewById<View>(R.id.premium_timer)
        assertTrue(timer.isShown)
        timer.performClick()
        Launch.idle(500)
        assertEquals(2, pager().currentItem)
        assertTrue(page() is PaywallFragment3)
        assertEquals(end, prefs(PaywallFragment3.OFFER_PREF_TIMER_TAG).getLong(PaywallFragment3.OFFER_PREF_TIMER_TAG, -1))
    }

    @Test
    fun paywallTwoSellsItsThreeProductsAndCloseMovesToPageThree() {
        activity = Launch.home()
        open(PaywallType.PAYWALL_2)
        assertEquals("Weekly: USD 7.98 / week", text(R.id.button_offer_fist))
        assertTrue(text(R.id.button_offer_second).startsWith("Yearly: USD 3"))
        assertTrue(text(R.id.tv_terms_conditions).contains("USD 99.99"))
        // The two offer buttons and the try button each start a purchase, in that order, with
        // their own product.
        for (button in listOf(R.id.button_offer_fist, R.id.button_offer_second, R.id.button_try)) click(button)
        assertEquals(listOf("premium_weekly", "premium_yearly", "premium_yearly_trial").map { "makePurchase: $it" }, bought())

        // Closing paywall 2 does not leave the paywall; it moves to page three.
        click(R.id.iv_close)
        assertEquals(R.id.viewPagerPaywallFragment, screen())
        assertEquals(2, pager().currentItem)
        assertTrue(page() is PaywallFragment3)
    }
}

/** The Adapty stand-in's data without paywall 3, written before the app starts and fills its cache. */
@RunWith(RobolectricTestRunner::class)
class PaywallWithoutCacheTest {
    companion object {
        /**
         * The resource is reached as a file on the classpath, so writing to it changes what the
         * app reads at start.
         */
        private val paywallData = File(Adapty::class.java.classLoader!!.getResource("adapty_paywalls.json")!!.toURI())
        private val paywallText = paywallData.readText()

        @JvmStatic
        @BeforeClass
        fun dropPaywallThree() = paywallData.writeText(JSONObject(paywallText).apply { remove("Paywall_3_placement_id") }.toString())

        @JvmStatic
        @AfterClass
        fun restore() = paywallData.writeText(paywallText)
    }

    @Test
    fun aPaywallWithoutCacheToastsAndCloses() {
        val activity = Launch.home()
        activity.navigateToPaywall(PaywallType.PAYWALL_3)
        Launch.idle(500)
        // Opening the missing paywall shows the generic error toast and returns to home.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.oops_something_went_wrong), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.homeFragment, Launch.navController(activity).currentDestination!!.id)
    }
}
