/*
 * Maps one TabModel to a single-element list as an RxJava Function.
 */
package acr.browser.lightning.browser

import acr.browser.lightning.browser.tab.TabModel
import io.reactivex.rxjava3.functions.Function

private object SingleTabListMapper : Function<TabModel, List<TabModel>> {
    override fun apply(tab: TabModel): List<TabModel> =
            listOf(tab)

}
