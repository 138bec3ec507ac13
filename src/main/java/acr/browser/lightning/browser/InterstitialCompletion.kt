/*
 * Wraps two runnables as one function that runs them in a fixed order.
 */
package acr.browser.lightning.browser

internal class InterstitialCompletion(
    private val onActionRunnable: Runnable,
    private val onCloseAdRunnable: Runnable
) : () -> Unit {

    override fun invoke() {
        // The action runs first, then the close runnable.
        onActionRunnable.run()
        onCloseAdRunnable.run()
    }
}
