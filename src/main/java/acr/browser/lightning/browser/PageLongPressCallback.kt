/*
 * Forwards a long press on a page, with the tab id and the pressed target, to the presenter's
 * long-press handler.
 */
package acr.browser.lightning.browser

import acr.browser.lightning.browser.view.targetUrl.LongPress

internal class PageLongPressCallback(private val receiver: BrowserPresenter) :
    (Int, LongPress) -> Unit {
    override fun invoke(tabId: Int, longPress: LongPress) {
        receiver.onPageLongPress(tabId, longPress)
    }
}
