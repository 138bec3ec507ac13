/*
 * Turns an SslState into a drawable. None gets no drawable. Valid and Invalid get the secured or
 * unsecured icon, inset in a rounded square and rebuilt as a bitmap on each call.
 */
package acr.browser.lightning.ssl

import acr.browser.lightning.R
import acr.browser.lightning.utils.DrawableUtils
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

fun Context.createSslDrawableForState(sslState: SslState): Drawable? {
    return when (sslState) {
        is SslState.None -> null
        is SslState.Valid -> {
            val icon = DrawableUtils.createImageInsetInRoundedSquare(this, R.drawable.ic_secured)
            // Passing resources gives the bitmap the context's display density.
            BitmapDrawable(resources, icon)
        }
        is SslState.Invalid -> {
            val icon = DrawableUtils.createImageInsetInRoundedSquare(this, R.drawable.ic_unsecured)
            BitmapDrawable(resources, icon)
        }
    }
}
