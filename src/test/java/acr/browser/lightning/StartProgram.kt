/*
 * Runs the app under Robolectric on a fixed 411x891dp xxhdpi screen. start resolves and sets up
 * the launcher activity, then advances the main looper in 100 ms steps for the requested time.
 * After that, dump walks the decor view recursively and emits one indented line per shown view
 * before any drawing is attempted.
 */
package acr.browser.lightning

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The program's start, not a test: Robolectric plays Android. It launches the manifest's launcher
 * activity, resumes it, lets the main looper run, and writes the visible views as text to
 * target/screen.txt and, where Robolectric draws natively (-Drobolectric.graphicsMode=NATIVE),
 * a picture of the window to target/screen.png. The README gives the command.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartProgram {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // Falls back to a MAIN/LAUNCHER intent limited to this package when the package manager
        // resolves none.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val activityClass = Class.forName(launch.component!!.className).asSubclass(android.app.Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        // The startSeconds system property sets how long the looper runs, 2 by default; a value
        // that is not a number throws.
        val seconds = System.getProperty("startSeconds", "2").toLong()
        // Ten 100 ms steps per second, so the default of 2 gives 20 steps. Work posted on the main
        // looper runs as the clock passes it.
        repeat(seconds.toInt() * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        val root = activity.window.decorView
        File("target").mkdirs()
        File("target/screen.txt").writeText(dump(root, ""))
        println("Saved target/screen.txt")
        // The PNG is written only when the graphicsMode property names NATIVE, because only that
        // mode draws real pixels.
        if (System.getProperty("robolectric.graphicsMode") != GraphicsMode.Mode.NATIVE.name) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/screen.png")
    }

    private fun dump(view: View, indent: String): String {
        // A view that is not shown is skipped together with its whole subtree.
        if (!view.isShown) return ""
        // Ids that are missing from the resources make the name lookup throw, so the id is simply
        // left out.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        // Only non-empty TextView text is added, wrapped in quotes.
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        val line = "$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text\n"
        // Children are indented two spaces deeper than their parent, giving lines such as
        // FrameLayout #content followed by   TextView "Home".
        val children = (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).joinToString("") { dump(group.getChildAt(it), "$indent  ") }
        } ?: ""
        return line + children
    }
}
