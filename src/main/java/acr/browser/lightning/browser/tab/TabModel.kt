package acr.browser.lightning.browser.tab

import android.graphics.Bitmap
import android.webkit.WebView

/**
 * An open tab: its page view, read live for the title and icon.
 */
class TabModel(val id: Int, val webView: WebView) {
    var isForeground = false
    val title: String get() = webView.title ?: webView.url ?: ""
    val favicon: Bitmap? get() = webView.favicon
}
