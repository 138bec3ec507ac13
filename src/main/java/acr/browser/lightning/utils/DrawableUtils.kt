/*
 * Draws a drawable resource onto a white rounded square in a new bitmap whose side is 24dp at the
 * screen's density.
 */
package acr.browser.lightning.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

object DrawableUtils {

    /**
     * Draws the drawable [drawableRes] inset in a light rounded square, 24dp a side.
     */
    fun createImageInsetInRoundedSquare(context: Context, @DrawableRes drawableRes: Int): Bitmap {
        // toInt truncates: a density of 1.33 gives 31.92, so the side is 31 px.
        val size = (24 * context.resources.displayMetrics.density).toInt()
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
        canvas.drawRoundRect(RectF(0f, 0f, size.toFloat(), size.toFloat()), size / 4f, size / 4f, paint)
        // Insets the drawable by a sixth of the side on each edge. With a 66 px square it fills
        // the middle 44 px (11 to 55), and the corners have a radius of 16.5.
        val inset = size / 6
        ContextCompat.getDrawable(context, drawableRes)!!.apply {
            setBounds(inset, inset, size - inset, size - inset)
            draw(canvas)
        }
        return bitmap
    }
}
