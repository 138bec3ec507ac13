/*
 * Runs applyTextViewParams once, on the target view's first global layout, unregistering itself
 * beforehand so later layout passes skip it.
 */
package acr.browser.lightning.home

import android.view.View
import android.view.ViewTreeObserver

internal class DoOnLayoutListener(
        private val targetView: View,
        private val homeFragment: HomeFragment
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            targetView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            homeFragment.applyTextViewParams()
        }
    }
