/*
 * Draws a square icon for each page. The side comes from the screen density, the background colour
 * from a hash of the URL's host, and the letter from the title, then the host, then a question
 * mark.
 */
package acr.browser.lightning.favicon

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import kotlin.math.roundToInt

/**
 * Icons for pages. No favicons are stored, so each page gets a generated one: a square in a
 * colour picked from its host, with the first letter of its title.
 */
class FaviconModel(private val application: Application) {

    fun faviconForUrlSync(url: String, title: String): Bitmap {
        // 24dp scaled by the density and rounded, so a density of 2.75 gives 66 px. The side is at
        // least 1 px, so createBitmap never gets a zero size.
        val size = (application.resources.displayMetrics.density * ICON_SIZE_DP).roundToInt().coerceAtLeast(1)
        // A string with no host, such as a bare word, falls back to the whole URL for both the
        // hash and the fallback letter.
        val host = Uri.parse(url).host ?: url
        val letter = (title.trim().firstOrNull() ?: host.firstOrNull() ?: '?').uppercaseChar()
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // floorMod keeps the index in 0..7 even when hashCode is negative, where % would give a
        // negative index and throw.
        canvas.drawColor(COLORS[Math.floorMod(host.hashCode(), COLORS.size)])
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = size * 0.6f
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT_BOLD
        }
        // Centres the glyph vertically: ascent is negative, so subtracting half of descent plus
        // ascent moves the baseline below the middle by half the text's height.
        canvas.drawText(letter.toString(), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2f, paint)
        return bitmap
    }

    companion object {
        private const val ICON_SIZE_DP = 24
        private val COLORS = intArrayOf(
            0xFF1E88E5.toInt(), 0xFF43A047.toInt(), 0xFFE53935.toInt(), 0xFF8E24AA.toInt(),
            0xFFFB8C00.toInt(), 0xFF00897B.toInt(), 0xFF6D4C41.toInt(), 0xFF3949AB.toInt()
        )
    }
}
