package acr.browser.lightning

import acr.browser.lightning.browser.BrowserActivity
import acr.browser.lightning.utils.AppConfigUtils
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Test helpers: start the program as Android does, let time pass on the main looper, and reach
 * the navigation host's controller and current screen.
 */
object Launch {
    fun launcherIntent(): Intent {
        val context = RuntimeEnvironment.getApplication()
        return context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    }

    /** Starts the launcher activity and lets the splash run its flow for [seconds]. */
    fun start(seconds: Long = 0): BrowserActivity {
        val intent = launcherIntent()
        val activityClass = Class.forName(intent.component!!.className).asSubclass(BrowserActivity::class.java)
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        idle(seconds * 1000)
        return activity
    }

    /** Starts the program, lets the splash run its flow, then goes home as BrowserRouter does. */
    fun home(): BrowserActivity {
        val activity = start(20)
        activity.navigateToHome()
        idle(1000)
        return activity
    }

    fun idle(millis: Long = 0) {
        var left = millis
        do {
            val step = minOf(left, 100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            left -= step
        } while (left > 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Serves [values] as the fetched remote config (the stand-in's data file) and lets the app
     * fetch it again. Call with an empty map after the test.
     */
    fun remoteConfig(values: Map<String, Any>) {
        File(Launch::class.java.classLoader!!.getResource("remote_config.json")!!.toURI())
            .writeText(JSONObject(values).toString())
        AppConfigUtils.init(RuntimeEnvironment.getApplication())
        idle()
    }

    fun navController(activity: BrowserActivity): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    fun currentFragment(activity: BrowserActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager?.primaryNavigationFragment
}
