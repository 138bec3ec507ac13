package acr.browser.lightning.browser.view.targetUrl

/**
 * A long press on a page element that leads to [targetUrl] (a link or an image).
 */
data class LongPress(val targetUrl: String)
