/*
 * Adapts a no-argument function call into the presenter's ad-blocking toggle.
 */
package acr.browser.lightning.browser

internal class AdBlockingToggle(private val presenter: BrowserPresenter) : () -> Unit {
    override operator fun invoke() = presenter.onToggleAdBlocking()
}
