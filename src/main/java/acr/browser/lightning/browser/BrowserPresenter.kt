package acr.browser.lightning.browser

import acr.browser.lightning.browser.view.targetUrl.LongPress

/**
 * Carries out the page actions of the browser screen on its foreground tab.
 */
class BrowserPresenter(private val activity: BrowserActivity) {

    private val webView get() = activity.repository.foregroundTab?.webView

    fun onToggleAdBlocking() {
        activity.userPreferences.adBlockEnabled = !activity.userPreferences.adBlockEnabled
        webView?.reload()
    }

    /**
     * Switches the tab between the WebView's own user agent (null) and a desktop one.
     */
    fun onToggleDesktopAgent() {
        val settings = webView?.settings ?: return
        settings.userAgentString = if (settings.userAgentString == DESKTOP_USER_AGENT) null else DESKTOP_USER_AGENT
        webView?.reload()
    }

    fun onFindInPage(query: String) {
        webView?.findAllAsync(query)
    }

    /**
     * A long-pressed link or image opens in a new tab.
     */
    fun onPageLongPress(tabId: Int, longPress: LongPress) {
        activity.openInNewTab(longPress.targetUrl)
    }

    companion object {
        const val DESKTOP_USER_AGENT =
            "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
    }
}
