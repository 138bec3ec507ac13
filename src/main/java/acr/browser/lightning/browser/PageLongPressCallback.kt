package acr.browser.lightning.browser

import acr.browser.lightning.browser.view.targetUrl.LongPress

/**
 * Forwards long presses to the presenter as a plain function value.
 */
internal class PageLongPressCallback(private val receiver: BrowserPresenter) :
    (Int, LongPress) -> Unit {
    override fun invoke(p1: Int, p2: LongPress) {
        receiver.onPageLongPress(p1, p2)
    }
}
