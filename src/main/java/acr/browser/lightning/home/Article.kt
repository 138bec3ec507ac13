/*
 * Plain holder for a news item's title, age, link and snippet.
 */
package acr.browser.lightning.home

data class Article(var title: String = "",
                   var timeAgo: String = "",
                   var url: String = "",
                   var snippet: String = "")
