@file:JvmName("HomeSearchViewModelKt")

package acr.browser.lightning.search.fragment

/**
 * Same text as the view model's companion TAG; code inside that class resolves the companion one
 * first.
 */
const val TAG = "HomeSearchViewModel"
