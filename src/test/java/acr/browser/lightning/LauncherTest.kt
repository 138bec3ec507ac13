/*
 * Checks with Robolectric that the launcher intent resolves to DefaultBrowserActivity and that,
 * over 20 simulated seconds, navigation visits the splash, home and paywall screens exactly in
 * that order.
 */
package acr.browser.lightning

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LauncherTest {

    @Test
    fun launcherStartsTheSplashWhichLeadsHomeThenToThePaywall() {
        val intent = Launch.launcherIntent()
        assertEquals(DefaultBrowserActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(DefaultBrowserActivity::class.java, intent).create()
        val screens = mutableListOf<Int>()
        // Registered between create and start, so the list is in place before the activity starts
        // and every later destination change is recorded.
        Launch.navController(controller.get()).addOnDestinationChangedListener { _, destination, _ ->
            screens += destination.id
        }
        controller.start().postCreate(null).resume().visible()
        Launch.idle(20_000)

        assertEquals(listOf(R.id.splashFragment, R.id.homeFragment, R.id.viewPagerPaywallFragment), screens)
    }
}
