/*
 * Exposes a tab repository, an optional home-view bitmap, and add, remove and select operations.
 */
package acr.browser.lightning.browser.tab

import android.graphics.Bitmap

interface TabsRepositoryController {
  val repository: TabsRepository

  val homeViewBitmap: Bitmap?

  fun removeTab(position: Int)

  fun removeAllTabs()

  fun addTab()

  fun selectTab(position: Int)
}
