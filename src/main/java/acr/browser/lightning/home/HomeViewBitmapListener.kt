/*
 * Callback that receives an updated Bitmap of the home view.
 */
package acr.browser.lightning.home

import android.graphics.Bitmap

interface HomeViewBitmapListener {
    fun homeViewBitmapUpdated(bitmap: Bitmap)
}
