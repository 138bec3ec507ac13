package acr.browser.lightning.browser.proxy

/**
 * How pages reach the network: directly, or through the manually chosen proxy server.
 */
enum class ProxyChoice {
    NONE,
    MANUAL
}
