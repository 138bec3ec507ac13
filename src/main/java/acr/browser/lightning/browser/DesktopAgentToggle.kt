/*
 * Adapts a no-argument function call into the presenter's desktop agent toggle.
 */
package acr.browser.lightning.browser

internal class DesktopAgentToggle(private val presenter: BrowserPresenter) : () -> Unit {
    override operator fun invoke() = presenter.onToggleDesktopAgent()
}
