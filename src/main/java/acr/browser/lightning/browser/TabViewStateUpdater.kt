/*
 * Returns a copy of a TabViewState with a new preview bitmap and title taken from the constructor.
 */
package acr.browser.lightning.browser

import acr.browser.lightning.browser.tab.TabViewState
import acr.browser.lightning.utils.Option
import acr.browser.lightning.utils.value
import android.graphics.Bitmap

private class TabViewStateUpdater(
    private val bitmapOption: Option<Bitmap>,
    private val title: String
) : (TabViewState) -> TabViewState {
    /**
     * Only tabPreview and title change; copy keeps every other field from the given state.
     */
    override operator fun invoke(state: TabViewState): TabViewState =
            state.copy(tabPreview = bitmapOption.value(), title = title)
}
