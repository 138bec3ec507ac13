/*
 * Top-level object of the parsed trends response, holding an optional Default.
 */
package acr.browser.lightning.home

data class Root (
    var default : Default? = null
)
