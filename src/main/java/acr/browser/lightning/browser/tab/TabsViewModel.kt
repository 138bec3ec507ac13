/*
 * Turns tab models from a TabsRepository into TabViewState items with scaled preview bitmaps and
 * publishes them through a StateFlow. After setTabsRepository, a coroutine loads the current list
 * once, then subscribes to change events, and each result replaces the whole list in the state.
 * The subscription is kept in a CompositeDisposable that onCleared disposes.
 */
package acr.browser.lightning.browser.tab

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TabsViewModel @Inject constructor(private val mainScheduler: Scheduler) : ViewModel() {

  private var tabsRepository: TabsRepository? = null

  private val _uiState = MutableStateFlow(TabsUiState())
  val uiState: StateFlow<TabsUiState> = _uiState.asStateFlow()

  private val compositeDisposable = CompositeDisposable()

  /**
   * Each call launches another load and adds another subscription to the composite.
   */
  fun setTabsRepository(tabsRepository: TabsRepository) {
    this.tabsRepository = tabsRepository
    getTabsList()
  }

  private fun getTabsList() {
    // Runs in viewModelScope, so the initial load is cancelled together with the view model.
    viewModelScope.launch {

      // First get tabs list async, then subscribe to further changes
      tabsRepository?.getTabsList()?.map { tabModel -> asViewState(tabModel) }?.onEach { tabViewState ->
        tabViewState.tabPreview = getPreviewBitmap(tabViewState)
      }?.let { tabsList ->
        _uiState.update { currentState ->
          currentState.copy(
            tabsList = tabsList
          )
        }
      }

      // Emissions are observed on the injected mainScheduler, where previews are rebuilt for every
      // tab before the list is swapped in.
      tabsRepository?.tabsListChanges()?.observeOn(mainScheduler)?.map { listResults ->
        listResults.map { tabModel -> asViewState(tabModel) }
      }?.subscribe { tabsList ->
        tabsList.forEach { tabViewState ->
          tabViewState.tabPreview = getPreviewBitmap(tabViewState)
        }
        _uiState.update { currentState ->
          currentState.copy(
            tabsList = tabsList
          )
        }
      }?.let { disposable -> compositeDisposable.add(disposable) }
    }
  }

  override fun onCleared() {
    compositeDisposable.dispose()
    super.onCleared()
  }

  /**
   * Calculate the tab's preview bitmap from the drawing cache of its web view, scaled down to 40%.
   */
  private fun getPreviewBitmap(tab: TabViewState?): Bitmap? {
    return if (tab == null) {
      null
    } else {
      // Tabs without a web view get no preview, and pages whose URL or title starts with
      // about:blank are skipped.
      tab.webView?.let { webView ->
        // Do not collect the bitmap for empty tabs
        if ((webView.url != null && webView.url!!.startsWith("about:blank"))
          || tab.title.startsWith("about:blank")
        ) {
          return null
        }

        webView.isDrawingCacheEnabled = true
        webView.buildDrawingCache(true)

        try {
          // Both sides are scaled by 0.4 and truncated, so a 1000x800 cache yields a 400x320 copy.
          Bitmap.createScaledBitmap(
            webView.drawingCache,
            (webView.drawingCache.width * 0.4f).toInt(),
            (webView.drawingCache.height * 0.4f).toInt(),
            false
          ).also {
            // The scaled copy is kept; the full-size cache is switched off and released.
            webView.isDrawingCacheEnabled = false
            webView.destroyDrawingCache()
          }
        } catch (e: Exception) {
          // On failure the cache is switched off and released too.
          e.printStackTrace()
          // The cleanup is guarded too, so a second failure still yields null instead of throwing.
          try {
            webView.isDrawingCacheEnabled = false
            webView.destroyDrawingCache()

            null
          } catch (e: Exception) {
            e.printStackTrace()
            null
          }
        }
      }
    }
  }

  /**
   * Maps isForeground to isSelected; the preview is filled in later by getPreviewBitmap.
   */
  private fun asViewState(tabModel: TabModel) = TabViewState(
    id = tabModel.id,
    favicon = tabModel.favicon,
    title = tabModel.title,
    isSelected = tabModel.isForeground,
    webView = tabModel.webView
  )
}
