/*
 * Immutable UI state holding the list of tab view states, empty by default.
 */
package acr.browser.lightning.browser.tab

data class TabsUiState(
    val tabsList: List<TabViewState> = emptyList()
)
