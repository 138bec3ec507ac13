package acr.browser.lightning.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import io.reactivex.rxjava3.core.Maybe
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale

/**
 * Returns a dimen.
 */
@Px fun Context.dimen(@DimenRes dimenRes: Int): Int = resources.getDimensionPixelSize(dimenRes)

/**
 * Returns a colors.
 */
@ColorInt fun Context.color(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/**
 * Shows a toast with resource [stringRes].
 */
fun Context.toast(@StringRes stringRes: Int) {
    Toast.makeText(this, stringRes, Toast.LENGTH_SHORT).show()
}

/**
 * Shows a toast with string [string].
 */
fun Context.toast(string: String) {
    Toast.makeText(this, string, Toast.LENGTH_SHORT).show()
}

/**
 * Returns a [LayoutInflater] out of nowhere.
 */
val Context.inflater: LayoutInflater
    get() = LayoutInflater.from(this)

/**
 * Returns a [Drawable] out of [drawableRes].
 */
fun Context.drawable(@DrawableRes drawableRes: Int): Drawable {
    // Throws NullPointerException when the resource cannot be resolved, so the return type stays
    // non-null.
    return ContextCompat.getDrawable(this, drawableRes)!!
}

/**
 * Returns a [Drawable] out of [drawableRes], colorized into [colorInt].
 */
fun Context.themedDrawable(@DrawableRes drawableRes: Int, @ColorInt colorInt: Int): Drawable {
    val drawable = ContextCompat.getDrawable(this, drawableRes)
    // Same non-null rule as drawable(); the tint is applied to the returned instance before
    // handing it out.
    drawable!!.setTint(colorInt)
    return drawable
}

/**
 * Returns a [Locale] that should be preferred by the application.
 */
val Context.preferredLocale: Locale
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // From API 24 the configuration holds a ranked list; index 0 is the user's top choice.
        resources.configuration.locales.get(0)
    } else {
        @Suppress("DEPRECATION") resources.configuration.locale
    }

/**
 * Returns the file name corresponding to the given URI.
 */
fun Context.fileName(uri: Uri): String? =
    contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
        // Only DISPLAY_NAME is projected, so column 0 is that name. Null when the query yields no
        // cursor or no rows; use closes the cursor either way.
        if (it.moveToFirst()) it.getString(0) else null
    }

/**
 * Returns a [OutputStream] for a given [uri].
 */
fun Context?.fileOutputStream(uri: Uri): Maybe<OutputStream> {
    // Emits an open stream the subscriber must close, or completes empty. Empty covers a null
    // context, a null stream from the provider and an IOException.
    return Maybe.create {
        try {
            val stream = this?.contentResolver?.openOutputStream(uri)
            if (stream != null) {
                it.onSuccess(stream)
            } else {
                it.onComplete()
            }
        } catch (exception: IOException) {
            // IOException becomes an empty result, so subscribers cannot tell a failure from a
            // missing stream. Any other exception thrown here reaches onError.
            it.onComplete()
        }
    }
}

/**
 * Returns a [InputStream] for a given [uri].
 */
fun Context?.fileInputStream(uri: Uri): Maybe<InputStream> =
    Maybe.create {
        // Same contract as fileOutputStream: an open stream the subscriber closes, or empty on
        // null context, null stream or IOException.
        try {
            val stream = this?.contentResolver?.openInputStream(uri)
            if (stream != null) {
                it.onSuccess(stream)
            } else {
                it.onComplete()
            }
        } catch (exception: IOException) {
            it.onComplete()
        }
    }

fun Context?.isInternetConnected(): Boolean {
    val cm = this?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // On API 23+ any active network that reports capabilities counts as connected, whatever
        // those capabilities are.
        return cm.activeNetwork != null && cm.getNetworkCapabilities(cm.activeNetwork) != null
    }
    // Before API 23 a network that is still connecting also counts as connected.
    return cm.activeNetworkInfo?.isConnectedOrConnecting == true
}
