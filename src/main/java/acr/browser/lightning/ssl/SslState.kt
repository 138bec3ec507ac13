package acr.browser.lightning.ssl

/**
 * The security of the page on screen: not https, https with a valid certificate, or a certificate
 * error.
 */
sealed class SslState {
    object None : SslState()
    object Valid : SslState()
    object Invalid : SslState()
}
