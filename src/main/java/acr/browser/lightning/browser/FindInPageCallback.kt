/*
 * Adapts a plain function call with a search query into the presenter's find-in-page handler.
 */
package acr.browser.lightning.browser

internal class FindInPageCallback(private val receiver: BrowserPresenter) : (String) -> Unit {
    override fun invoke(query: String) {
        receiver.onFindInPage(query)
    }
}
