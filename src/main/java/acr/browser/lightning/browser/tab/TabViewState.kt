package acr.browser.lightning.browser.tab

import android.graphics.Bitmap
import android.webkit.WebView

/**
 * How one tab is drawn in the tabs screen; [tabPreview] is filled in after the state is made.
 */
data class TabViewState(
    val id: Int,
    val favicon: Bitmap?,
    val title: String,
    val isSelected: Boolean,
    val webView: WebView?,
    var tabPreview: Bitmap? = null
)
