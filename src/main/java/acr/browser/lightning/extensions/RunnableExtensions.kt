package acr.browser.lightning.extensions

/**
 * Returns a runnable that runs this one the first time it is run, and does nothing after that.
 */
fun Runnable.once(): Runnable {
    var hasRun = false
    return Runnable {
        if (!hasRun) {
            hasRun = true
            run()
        }
    }
}
