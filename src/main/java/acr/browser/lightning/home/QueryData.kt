/*
 * A single related search query string from the trends response.
 */
package acr.browser.lightning.home

data class QueryData (
    var query : String = "",
)
