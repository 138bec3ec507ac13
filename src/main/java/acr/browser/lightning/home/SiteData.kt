/*
 * A pinned site's title, url, drawable id and optional icon URI.
 */
package acr.browser.lightning.home

data class SiteData(
    val title: String,
    val url: String,
    val idIcon: Int,
    val iconUri: String = ""
)
