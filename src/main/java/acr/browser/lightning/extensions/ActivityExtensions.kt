package acr.browser.lightning.extensions

import android.app.Activity
import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * Shows [message] in a short snackbar at the bottom of the activity's content.
 */
fun Activity.snackbar(message: String) =
    Snackbar.make(findViewById<View>(android.R.id.content), message, Snackbar.LENGTH_SHORT).show()
