package acr.browser.lightning.browser.tab

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The open tabs of a browser window in their order, one of them in the foreground. Changed on the
 * main thread; each change is sent to [tabsListChanges].
 */
class TabsRepository {
    private val tabs = mutableListOf<TabModel>()
    private val changes = PublishSubject.create<List<TabModel>>()

    val foregroundTab: TabModel? get() = tabs.firstOrNull { it.isForeground }

    fun getTabsList(): List<TabModel> = tabs.toList()

    fun tabsListChanges(): Observable<List<TabModel>> = changes.hide()

    /**
     * Adds [tab] at the end; the caller selects it.
     */
    fun add(tab: TabModel) {
        tabs += tab
    }

    fun select(tab: TabModel) {
        tabs.forEach { it.isForeground = it === tab }
        notifyChanged()
    }

    fun remove(tab: TabModel) {
        tabs -= tab
        notifyChanged()
    }

    fun notifyChanged() = changes.onNext(getTabsList())
}
